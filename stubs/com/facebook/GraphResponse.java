// Stand-in for the Facebook SDK's GraphResponse: comes with each stand-in Graph answer; the JSON itself goes to the callback.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
