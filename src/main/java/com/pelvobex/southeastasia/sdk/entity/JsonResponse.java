/*
 * Holds the result code and description carried by the SDK's JSON replies and converts them to and
 * from org.json objects. Subclasses extend toJson and fromJson with their own keys and call these
 * methods so that both fields are kept.
 */
package com.pelvobex.southeastasia.sdk.entity;

import com.pelvobex.southeastasia.sdk.util.ObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseEntity {
	private int result;
	private String desc;
	
	
	public JsonResponse(){}
	
	public JsonResponse(int result,String desc) {
		this.result=result;
		this.desc=desc;
	}
	
	public JsonResponse(String jsonData){
		try {
			JSONObject json = new JSONObject(jsonData);
			fromJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public JSONObject toJson() {
		JSONObject res = new JSONObject();
		try {
			res.put("result", this.result).put("desc", this.desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

	
	public void fromJson(JSONObject jsonInfo) {
		if (ObjectUtil.isNotEmpty(jsonInfo)) {
			this.result = jsonInfo.optInt("result");
			this.desc = jsonInfo.optString("desc");
		}
	}

	public int getResult() {
		return result;
	}

	public String getDesc() {
		return desc;
	}


	/**
	 * Only a result of exactly 1 counts as success. A missing or non-numeric result reads as 0, so
	 * it fails.
	 */
	public boolean isSuccess() {
		return getResult() == 1;
	}

}
