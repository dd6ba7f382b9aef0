/*
 * Carries a user account record and maps it to and from JSON. fromJson first lets JsonResponse
 * read result and desc, then reads every account key. toJson starts from the parent's object and
 * adds the same keys, so what one writes the other reads back. The String and JSONObject
 * constructors both go through fromJson. The no-argument constructor leaves every field null or
 * zero for the setters to fill.
 */
package com.pelvobex.southeastasia.sdk.entity;

import com.pelvobex.southeastasia.sdk.util.ObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends JsonResponse {

	private String usercode;// 内部编码
	
	private String userdesc;// 登录用户名

	private String token;		//控件接入token

	private String loginkey;//登录验证码

	private String autoAssign;//是否要更新匹配码

	private String logintype;//登录类型

	private int type;

	private String verify;// 邮箱验证

	private long updatetime;// 更新时间

	private String deleted;// 是否删除
	private String uid;
	
	private String nickname;// 用户昵称
	
	private String avatarurl;//头像URL
	
	private String password;

	private String flagUpdatePassword;//用户是否修改过密码

	private String clearPasswordFlag;

	private String flagUpdateEmail;

	private String facebookId;
	private String googleId;
	private String androidId;
	private String serialNumber;
	
	/**
	 * Parse errors are printed and swallowed. The object is left with null or zero fields, and
	 * isSuccess returns false.
	 */
	public UserInfo(String jsonData){
		try {
			JSONObject json = new JSONObject(jsonData);
			fromJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public UserInfo() {
		
	}


	/**
	 * Reads straight from an already parsed object with no try block. The opt accessors return
	 * defaults for missing keys instead of throwing.
	 */
	public UserInfo(JSONObject jsonInfo) {
		fromJson(jsonInfo);
	}
	
	@Override
	public JSONObject toJson() {
		// Building on the parent object puts result and desc into the output first. In org.json, a
		// put with a null value removes the key, so String fields never set are left out rather
		// than written as null.
		JSONObject res = super.toJson();
		
		try {
			res.put("uid", this.uid);

			res.put("usercode", this.usercode);
			
			res.put("userdesc", this.userdesc);
			
			res.put("token", this.token);
			
			res.put("nickname", this.nickname);
			
			res.put("avatarurl", this.avatarurl);

			res.put("loginkey", this.loginkey);
			
			res.put("logintype", this.logintype);

			// Several keys differ from the field names, among them clearPasswordFlg, isdelete,
			// isAutoAssign and the underscored keys. fromJson reads the same spellings, so
			// renaming a key means changing both methods, or round trips lose the value.
			res.put("clearPasswordFlg", this.clearPasswordFlag);
			
			res.put("verify", this.verify);
			
			res.put("updatetime", this.updatetime);
			
			res.put("isdelete", this.deleted);

			res.put("isAutoAssign", this.autoAssign);

			res.put("password", this.password);

			res.put("flag_updatepassword", this.flagUpdatePassword);

			res.put("flag_updateemail",this.flagUpdateEmail);

			res.put("type", type);

			res.put("fabebook_id", facebookId);

			res.put("google_id", googleId);

			res.put("android_id", androidId);

			res.put("serial_number",serialNumber);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return res;
	}

	
	public void setUpdateTime(long time){
		this.updatetime = time;
	}


	public void setUserDesc(String userdesc){
		this.userdesc = userdesc;
	}
	
	@Override
	public void fromJson(JSONObject jsonInfo) {
		// The parent reads result and desc from the same object, so one full reply fills both the
		// status fields and the account fields in one pass.
		super.fromJson(jsonInfo);
		if (ObjectUtil.isNotEmpty(jsonInfo)) {
			// optString gives an empty string for an absent key. After parsing, the String fields
			// therefore hold "" instead of null, so a reply without nickname makes getNickname()
			// return "".
			this.uid = jsonInfo.optString("uid");
			this.usercode = jsonInfo.optString("usercode");
			this.userdesc = jsonInfo.optString("userdesc");
			this.token = jsonInfo.optString("token");
			this.nickname = jsonInfo.optString("nickname");
			this.avatarurl = jsonInfo.optString("avatarurl");
			this.loginkey = jsonInfo.optString("loginkey");
			this.logintype = jsonInfo.optString("logintype");
			this.clearPasswordFlag=jsonInfo.optString("clearPasswordFlg");
			this.verify = jsonInfo.optString("verify");
			// optLong here and optInt below give 0 for a missing or non-numeric value. A 0
			// therefore covers both an unset value and an explicit zero.
			this.updatetime = jsonInfo.optLong("updatetime");
			this.deleted = jsonInfo.optString("isdelete");
			this.autoAssign = jsonInfo.optString("isAutoAssign");
			this.password = jsonInfo.optString("password");
			this.flagUpdatePassword = jsonInfo.optString("flag_updatepassword");
			this.flagUpdateEmail = jsonInfo.optString("flag_updateemail");
			this.type = jsonInfo.optInt("type");
			this.facebookId = jsonInfo.optString("fabebook_id");
			this.googleId = jsonInfo.optString("google_id");
			this.androidId = jsonInfo.optString("android_id");
			this.serialNumber = jsonInfo.optString("serial_number");
		}
	}

	public String getUid() {
		return uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserDesc() {
		return userdesc;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setAvatarUrl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setLoginType(String logintype) {
		this.logintype = logintype;
	}

	public void setClearPasswordFlag(String clearPasswordFlag) {
		this.clearPasswordFlag = clearPasswordFlag;
	}

	public void setUserCode(String usercode) {
		this.usercode = usercode;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * Same test as the parent: only a result of 1 is success.
	 */
	@Override
	public boolean isSuccess() {
		return getResult() == 1;
	}

	public String getAvatarUrl() {
		return avatarurl;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginKey() {
		return loginkey;
	}

	public void setAutoAssign(String autoAssign) {
		this.autoAssign = autoAssign;
	}

	public String getLoginType() {
		return logintype;
	}

	public void setFlagUpdatePassword(String flagUpdatePassword) {
		this.flagUpdatePassword = flagUpdatePassword;
	}

	public String getUserCode() {
		return usercode;
	}

	public void setFlagUpdateEmail(String flagUpdateEmail) {
		this.flagUpdateEmail = flagUpdateEmail;
	}

	public String getClearPasswordFlag() {
		return clearPasswordFlag;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public long getUpdateTime() {
		return updatetime;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getPassword() {
		return password;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getAutoAssign() {
		return autoAssign;
	}

	public String getFlagUpdatePassword() {
		return flagUpdatePassword;
	}

	public String getFlagUpdateEmail() {
		return flagUpdateEmail;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getGoogleId() {
		return googleId;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
}
