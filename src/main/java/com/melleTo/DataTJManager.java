/*
 * Holds one shared Context in an eagerly built singleton; MainActivity.onCreate stores itself
 * here, and getContext gives null until that has run.
 */
package com.melleTo;

import android.content.Context;

/**
 * 统计管理：保存启动时给出的 context
 */
public class DataTJManager {
    private static final DataTJManager instance = new DataTJManager();
    private Context context;

    public static DataTJManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
