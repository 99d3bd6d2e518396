/*
 * Mutable record for one HTTP request: the request fields describe what to send, and responseCode,
 * receiveData and failType hold what came back.
 */
package com.prirono.android.util.Network;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class NetworkJob {

    // reserved infomation
    public NetworkInterface networkInterface;
    public Object tag;

    // request infomation
    public int requestMethod = REQUEST_GET;
    public ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
    public JSONObject postJSONObject = new JSONObject();
    public String url;

    // respond result
    public int responseCode;
    public byte[] receiveData;
    public int failType;

    public final static int REQUEST_GET = 0;
    public final static int REQUEST_POST = 1;
}
