// Stand-in for the maker's helper library (com.killaxiao.library), written for this app; not the library's code.
package com.killaxiao.library.asynctask;

import org.json.JSONObject;

/**
 * Callback of a request: result gets the parsed response body, failed gets
 * {"statusCode":-10000002} when the request or the parse failed. Both run on the main thread.
 */
public interface UniversalInterface {

    void result(JSONObject jsonObject);

    void failed(JSONObject jsonObject);
}
