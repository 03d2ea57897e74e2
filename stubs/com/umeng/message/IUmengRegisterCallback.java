/*
 * Stand-in for the Umeng push register callback.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
