/*
 * Holds a user's profile fields on top of SocialResult's code and message, fills id and name from
 * a Graph JSON string, and flattens everything into a string map. String fields start empty and
 * sex starts at 0, so toMap writes no null unless a setter stored one.
 */
package com.ralbeFen.FaceBook;

import com.ralbeFen.SocialResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FBUserInfo extends SocialResult
{
    private String openId = "";
	private String nickname = "";
	private String province = "";
	private String city = "";
	private String country = "";
	private String headImgUrl = "";
	private String unionId = "";
	private int sex = 0;
	
	 /**
	  * The base entries go in first, so any key both write ends up with the value set here. sex is
	  * written as its decimal text, so 0 becomes "0".
	  */
	 @Override
	 public void toMap(HashMap<String, String> o)
	 {
		 super.toMap(o);
		 o.put("openid",openId);
		 o.put("nickname",nickname);		
		 o.put("province",province);		
		 o.put("city",city);
		 o.put("country",country);		
		 o.put("headimgUrl",headImgUrl);
		 o.put("unionid",unionId);
		 o.put("sex",String.valueOf(sex) );		
	 }
	 
	 public void setNickname( String nickname )
		{
			this.nickname = nickname;
		}

		public String getNickname()
		{
			return nickname;
		}


		public void setOpenId( String openId )
		{
			this.openId = openId;
		}

		public String getOpenId()
		{
			return openId;
		}

		public void setProvince( String province )
		{
			this.province = province;
		}

		public void setHeadImgUrl( String headimgurl )
		{
			this.headImgUrl = headimgurl;
		}

		public String getHeadImgUrl()
		{
			return headImgUrl;
		}
		
		public void setUnionId( String unionId )
		{
			this.unionId = unionId;
		}

		public void setSex( int sex )
		{
			this.sex = sex;
		}

		/**
		 * Returns false for null, empty or non-JSON input, or for JSON lacking id; in those cases
		 * the fields and result code are left unchanged.
		 */
		public boolean parseUserInfo( String userInfo )
		{
			if( userInfo != null &&
				userInfo.length() > 0 )
			{
                JSONObject jObject = null;
                try
                {
                    jObject = new JSONObject(userInfo);
                    if( jObject.has("id") )
                    {
                        openId   = jObject.getString("id");
                        // getString throws when name is missing. Because openId has already been
                        // set by then, a false return can still leave a new openId.
                        nickname = jObject.getString("name");

        			    setResultCode(1);
    			        setMessage("获取用户信息成功");
    		            return true;
                    }                    
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }				
			}
		    return false;
		}
}
