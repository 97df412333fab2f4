/*
 * Sends a message by opening an address in the desktop's default browser. The address template is
 * read from configuration, with a built-in default when the key is absent, and is filled with the
 * encoded phone number and text. Nothing is sent directly from this code.
 */
package com.draviria.drivingcenter.services.impl;

import com.draviria.core.configuration.ConfigurationService;
import com.draviria.drivingcenter.services.MessageSender;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import javax.inject.Inject;

public class WhatsappMessageSender implements MessageSender {

    private static final String WHATSAPP_CONFIG_KEY = "WHATSAPP_API_ADDRESS";
    private static final String DEFAULT_API_GATEWAY = "https://api.whatsapp.com/send?phone=%s&text=%s";
    private final ConfigurationService configService;

    @Inject
    public WhatsappMessageSender(ConfigurationService configService) {
        this.configService = configService;
    }

    @Override
    public void sendMessage(String phoneNumber) throws UnsupportedEncodingException, IOException {
        // Calling without text produces an empty text parameter.
        sendMessage(phoneNumber, null);
    }

    @Override
    public void sendMessage(String phoneNumber, String message) throws UnsupportedEncodingException, IOException {
        String apiAddressFormatStr = configService.get(WHATSAPP_CONFIG_KEY);
        if (apiAddressFormatStr == null) {
            apiAddressFormatStr = DEFAULT_API_GATEWAY;
        }

        // A null number becomes empty; otherwise a leading "05" is rewritten before encoding.
        String encodedNum = (phoneNumber == null) ? "" : URLEncoder.encode(phoneNumber.replaceFirst("^05", "9725"), "UTF-8");
        // URLEncoder turns spaces into '+', which is then swapped for %20; literal pluses are
        // encoded as %2B, so they are not touched.
        String encodedText = (message == null) ? "" : URLEncoder.encode(message, "UTF-8").replace("+", "%20");

        // The template needs two %s slots, the number first and the text second.
        String uriStr = String.format(apiAddressFormatStr, encodedNum, encodedText);
        Desktop.getDesktop().browse(URI.create(uriStr));
    }
}
