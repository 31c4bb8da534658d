/*
 * Sends a record chat request to the generative AI service and turns the outcome into a
 * SendRecordChatResponse, so a caller gets an assistant reply even when the call fails. On success
 * the wrapped body is read as a SendRecordChatResponse. On an error response it records an error
 * metric, keeps the prompt from the error body and substitutes a localized error message. On an
 * IOException it substitutes the same message with no prompt.
 */
package com.torneno.sailcomponents.recordschatfield.api;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.generativeai.api.GenerativeAiClient;
import com.torneno.generativeai.models.ResponseWrapper;
import com.torneno.sailcomponents.recordschatfield.models.ConversationItem;
import com.torneno.sailcomponents.recordschatfield.models.Prompt;
import com.torneno.sailcomponents.recordschatfield.models.RecordChatDTO;
import com.torneno.sailcomponents.recordschatfield.models.RecordChatRoleEnum;
import com.torneno.sailcomponents.recordschatfield.models.ResponseError;
import com.torneno.sailcomponents.recordschatfield.models.SendRecordChatResponse;
import com.torneno.services.spring.ServiceContextProvider;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.ResourceBundle;

public class RecordsChatRestClient {
    private final GenerativeAiClient generativeAiClient;
    /**
     * Endpoint path handed to executeRequest for every chat request.
     */
    private static final String SEND_RECORD_CHAT_PATH = "/record-chat/v1/conversations";
    /**
     * Base name of the resource bundle holding the localized "sendRecordChatErrorMessage" text
     * used for failure replies.
     */
    private static final String RESOURCE_BUNDLE = "com.torneno.components.recordsChatField.recordsChatField";
    private final ServiceContextProvider serviceContextProvider;

    public RecordsChatRestClient(GenerativeAiClient generativeAiClient, ServiceContextProvider serviceContextProvider) {
        this.generativeAiClient = generativeAiClient;
        this.serviceContextProvider = serviceContextProvider;

    }

    public SendRecordChatResponse sendRecordChat(RecordChatDTO recordChatDTO) throws URISyntaxException {
        // Read before the try so both failure branches can localize their message; a failure here
        // is not caught.
        Locale locale = serviceContextProvider.get().getLocale();
        try {
            ResponseWrapper responseWrapper = generativeAiClient.executeRequest(recordChatDTO, SEND_RECORD_CHAT_PATH);
            if (responseWrapper.hasError()) {
                ProductMetricsAggregatedDataCollector.recordData("recordsChatField.error");
                ResponseError errorResponse = responseWrapper.getErrorResponse(ResponseError.class);
                Prompt prompt = errorResponse.getPrompt();
                // The reply content is the bundle message, not the service's error text, while the
                // prompt from the error body is kept.
                return new SendRecordChatResponse(new ConversationItem(RecordChatRoleEnum.ASSISTANT, ResourceBundle.getBundle(RESOURCE_BUNDLE, locale).getString("sendRecordChatErrorMessage")), prompt);
            }
            return responseWrapper.getSuccessResponse(SendRecordChatResponse.class);
        } catch (IOException e) {
            // An I/O failure leaves no prompt, so it is null; RecordChatFunction turns a null
            // prompt into an empty string.
            return new SendRecordChatResponse(new ConversationItem(RecordChatRoleEnum.ASSISTANT, ResourceBundle.getBundle(RESOURCE_BUNDLE, locale).getString("sendRecordChatErrorMessage")), null);
        }
    }

}
