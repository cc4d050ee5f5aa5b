/*
 * Plain record for one selectable login option, holding its display name, list position and code.
 * typeName starts as an empty string.
 */
package com.sellalia.activity;

class LoginForQQAccountType {
    final LoginForQQActivity activity;
    public String typeName;
    public int position;
    public int typeCode;

    LoginForQQAccountType(LoginForQQActivity activity) {
        this.activity = activity;
        this.typeName = "";
    }
}
