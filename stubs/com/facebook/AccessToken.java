// Stand-in for the Facebook SDK's AccessToken: names the signed-in user; holds no real token.
package com.facebook;

public final class AccessToken {

    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }
}
