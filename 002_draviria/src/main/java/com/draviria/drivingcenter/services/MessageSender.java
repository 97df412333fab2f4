/*
 * Contract for sending a message to a phone number, with or without text.
 */
package com.draviria.drivingcenter.services;

public interface MessageSender {

    public void sendMessage(String phoneNumber) throws Exception;

    public void sendMessage(String phoneNumber, String message) throws Exception;
}
