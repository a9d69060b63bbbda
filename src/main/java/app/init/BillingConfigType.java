/*
 * Jackson type token passed to HttpUtil.get so the billing config parses as a JSONObject.
 */
package app.init;

import com.fasterxml.jackson.core.type.TypeReference;

import org.json.JSONObject;

public class BillingConfigType extends TypeReference<JSONObject> { }
