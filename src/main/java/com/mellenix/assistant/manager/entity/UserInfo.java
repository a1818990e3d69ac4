/*
 * Serializable profile of the user: name, portrait, mobile, campus, school id, sex code and
 * authentication status.
 */
package com.mellenix.assistant.manager.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String name;
    public String headPortrait;
    public String mobile;
    public String campusName;
    public int schoolId;
    public int sex;
    public int authenticationStatus;
}
