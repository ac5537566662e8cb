package com.prilanor.instagramPrivateApi.Module.entity;

/**
 * One logged-in account as SessionManager stores it.
 */
public class LoggedInUser extends BaseEntity {
    public User user;
    public Credential credential;
}
