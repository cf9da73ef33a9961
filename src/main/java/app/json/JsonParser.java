/*
 * Turns a JSONObject into a SessionImpl, given an AppUtils instance.
 */
package app.json;

import app.helpers.AppUtils;
import app.net.session.SessionImpl;

import org.json.JSONObject;

public interface JsonParser {
    SessionImpl parse(AppUtils appUtils, JSONObject object);
}
