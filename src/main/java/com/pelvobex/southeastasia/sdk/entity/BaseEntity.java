/*
 * Contract for entities that convert to and from a JSONObject: toJson builds one, and fromJson
 * fills the object from one.
 */
package com.pelvobex.southeastasia.sdk.entity;

import org.json.JSONObject;

public abstract class BaseEntity {
    public abstract JSONObject toJson();

    public abstract void fromJson(JSONObject jsonInfo);
}
