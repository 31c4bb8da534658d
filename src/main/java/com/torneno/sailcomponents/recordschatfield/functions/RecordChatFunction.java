/*
 * Expression function that sends one record chat turn and returns the assistant's reply as a map.
 * It takes five arguments: a JSON string of record data, the message list, the record's metadata
 * map, a list of related record metadata maps and an optional template. These become model
 * objects, which are bundled as a Conversation inside a RecordChatDTO and sent through
 * RecordsChatRestClient. The response is rebuilt as a map holding conversationItem (role and
 * content) and the prompt text. A send metric is recorded before each call.
 */
package com.torneno.sailcomponents.recordschatfield.functions;

import com.torneno.common.monitoring.ProductMetricsAggregatedDataCollector;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.ResourceBoundCategory;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.common.Session;
import com.torneno.sailcomponents.recordschatfield.api.RecordsChatRestClient;
import com.torneno.sailcomponents.recordschatfield.models.Conversation;
import com.torneno.sailcomponents.recordschatfield.models.ConversationItem;
import com.torneno.sailcomponents.recordschatfield.models.Prompt;
import com.torneno.sailcomponents.recordschatfield.models.RecordChatDTO;
import com.torneno.sailcomponents.recordschatfield.models.RecordChatRoleEnum;
import com.torneno.sailcomponents.recordschatfield.models.RecordField;
import com.torneno.sailcomponents.recordschatfield.models.RecordMetadata;
import com.torneno.sailcomponents.recordschatfield.models.RelatedRecordField;
import com.torneno.sailcomponents.recordschatfield.models.SendRecordChatResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RecordChatFunction extends Function {
    private static final long serialVersionUID = 1L;
    public static final Logger LOG = Logger.getLogger(RecordChatFunction.class);
    /** The id for this function */
    public static final Id FN_ID = new Id(Domain.SYS, "sendRecordChat");
    /**
     * Keys read from the argument maps and written to the result map; callers' maps must use these
     * exact names.
     */
    public static final String ROLE = "role";
    public static final String CONTENT = "content";
    public static final String UUID = "uuid";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String FIELDS = "fields";
    public static final String TYPE = "type";
    public static final String RELATED_FIELDS = "relatedFields";
    public static final String RECORD_TYPE = "recordType";
    public static final String RELATIONSHIP_TYPE = "relationshipType";
    public static final String CONVERSATION_ITEM = "conversationItem";
    public static final String PROMPT = "prompt";
    /**
     * Transient, so it is not serialized; it is only set by the constructor.
     */
    public transient RecordsChatRestClient recordsChatRestClient;


    public RecordChatFunction(RecordsChatRestClient recordsChatRestClient) {
        this.recordsChatRestClient = recordsChatRestClient;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) throws ScriptException {
        // Exactly five arguments are required.
        check(value, 5, 5);
        String recordData = value[0].toString();
        Session session = context.getSession();
        Map<String, Object> recordDataMap;
        try {
            // Jackson parses the first argument as a JSON object; malformed JSON or a non-object
            // value becomes a ScriptException.
            recordDataMap = new ObjectMapper().readValue(recordData, HashMap.class);
        } catch (Exception e) {
            throw new ScriptException(e);
        }
        ImmutableDictionary[] messages = Type.LIST_OF_MAP.cast(value[1], session).getValue();
        List<ConversationItem> conversationItems = new ArrayList<>();
        for (ImmutableDictionary message : messages) {
            // The role text must equal an enum constant name, for example "USER" or "ASSISTANT";
            // "user" makes valueOf throw IllegalArgumentException, which is not caught here.
            ConversationItem item = new ConversationItem(RecordChatRoleEnum.valueOf(message.getValue(ROLE).toString()), message.getValue(CONTENT).toString());
            conversationItems.add(item);
        }
        // Cast directly without a Type conversion, so the third argument must already hold a
        // dictionary.
        ImmutableDictionary recordMetadataDict = (ImmutableDictionary) value[2].getValue();
        List<RecordMetadata> relatedRecordMetadata = new ArrayList<>();
        // Related metadata is best effort: a failure is logged, and any entries converted before
        // it are kept, so a bad fourth argument yields a shorter or empty list instead of an
        // error.
        try {
            ImmutableDictionary[] relatedRecordMetadataDicts = Type.LIST_OF_MAP.cast(value[3], session).getValue();
            for (ImmutableDictionary relatedRecord : relatedRecordMetadataDicts) {
                RecordMetadata rrm = getMetadataFromRecordDict(relatedRecord, session);
                relatedRecordMetadata.add(rrm);
            }
        } catch (Exception e) {
            LOG.error("Failed to convert related record metadata for to record chat DTO", e);
        }
        // Get the record metadata details from recordMetadataDict
        RecordMetadata recordMetadata = getMetadataFromRecordDict(recordMetadataDict, context.getSession());
        // A null fifth argument sends an empty template.
        String template = "";
        if (!value[4].isNull()) {
            template = value[4].toString();
        }
        Conversation conversation = new Conversation(conversationItems, recordDataMap, recordMetadata, relatedRecordMetadata);
        RecordChatDTO recordChatDTO = new RecordChatDTO(template, conversation);
        ProductMetricsAggregatedDataCollector.recordData("recordsChatField.sendMessage");
        try {
            SendRecordChatResponse response = recordsChatRestClient.sendRecordChat(recordChatDTO);
            ConversationItem conversationItem = response.getConversationItem();
            Prompt prompt = response.getPrompt();
            // An empty string keeps the prompt key in the result even when the reply carries no
            // prompt.
            String promptText = "";
            if (prompt != null) {
                promptText = prompt.getText();
            }
            ImmutableDictionary conversationItemDict = new ImmutableDictionary(
                    new String[]{ROLE, CONTENT},
                    new Value[]{Type.STRING.valueOf(conversationItem.getRole().name()), Type.STRING.valueOf(conversationItem.getContent())});
            // Result shape, for example: {conversationItem: {role: "ASSISTANT", content: "..."},
            // prompt: "..."}.
            ImmutableDictionary responseDict = new ImmutableDictionary(
                    new String[]{CONVERSATION_ITEM, PROMPT},
                    new Value[]{Type.MAP.valueOf(conversationItemDict), Type.STRING.valueOf(promptText)});
            return Type.MAP.valueOf(responseDict);
        } catch (Exception e) {
            throw new ScriptException(e);
        }
    }

    /**
     * Builds RecordMetadata from a dictionary holding uuid, name, description, fields (each with
     * name, description and type) and relatedFields (each with name, recordType and
     * relationshipType). Every value is stringified with toString.
     */
    private RecordMetadata getMetadataFromRecordDict(ImmutableDictionary recordDict, Session session) {
        ImmutableDictionary[] recordFieldsDict = Type.LIST_OF_MAP.cast(recordDict.get(FIELDS), session).getValue();
        List<RecordField> rfs = new ArrayList<>();
        for (ImmutableDictionary rf : recordFieldsDict) {
            RecordField field = new RecordField(rf.getValue(NAME).toString(), rf.getValue(DESCRIPTION).toString(), rf.getValue(TYPE).toString());
            rfs.add(field);
        }
        ImmutableDictionary[] relatedRecordFieldsDict = Type.LIST_OF_MAP.cast(recordDict.get(RELATED_FIELDS), session).getValue();
        List<RelatedRecordField> rrfs = new ArrayList<>();
        for (ImmutableDictionary rrf : relatedRecordFieldsDict) {
            RelatedRecordField relatedField = new RelatedRecordField(rrf.getValue(NAME).toString(), rrf.getValue(RECORD_TYPE).toString(), rrf.getValue(RELATIONSHIP_TYPE).toString());
            rrfs.add(relatedField);
        }
        return new RecordMetadata(recordDict.getValue(UUID).toString(), recordDict.getValue(NAME).toString(), recordDict.getValue(DESCRIPTION).toString(), rfs, rrfs);
    }

    @Override
    public ResourceBoundCategory getResourceBoundCategory() {
        // Marked as web-service bound because eval makes a remote request.
        return ResourceBoundCategory.WEBSERVICE;
    }
}
