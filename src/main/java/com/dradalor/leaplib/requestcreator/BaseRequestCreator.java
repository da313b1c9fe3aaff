package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.constant.LeapConstant;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.DirectiveLeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapFilterParameterModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.leapactions.BinaryStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.OperandStatementModel;
import com.dradalor.leaplib.leapmodel.leapactions.WhereStatementModel;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;

// Class to create common base requests
// Will be extended by each individual model request creator
// The returned LeapRequestResponseModel can be modified by the calling code
public abstract class BaseRequestCreator extends LeapConstant {

    /**
     * Creates part of request for filtered read request. Should be used by all individual
     * LeapModel FilteredRead requests to create the single-dimension basic filter request
     *
     * @param subnetHref      subnet href to be used for the command processor
     * @param leftOperandHref subject href to be filtered
     * @param rightOperandHref value href for the subject
     * @param comparisonType  comparison symbol for the filter
     * @return LeapRequestResponseModel to be used by individual models
     */
    static LeapRequestResponseModel getBaseFilterRequest(@NonNull String subnetHref,
                                                         @NonNull String leftOperandHref,
                                                         @NonNull String rightOperandHref,
                                                         @NonNull String comparisonType) throws IOException
    {
        // This overload wraps each side as a resource operand holding an href, so the filter
        // compares resources by href. Callers needing other operand kinds use the
        // OperandStatementModel overload.
        LeapHrefModel leftHrefModel = new LeapHrefModel();
        leftHrefModel.setHref(leftOperandHref);

        OperandStatementModel leftOperandStatementModel = new OperandStatementModel();
        leftOperandStatementModel.setResourceStatement(leftHrefModel);

        LeapHrefModel rightHrefModel = new LeapHrefModel();
        rightHrefModel.setHref(rightOperandHref);

        OperandStatementModel rightOperandStatementModel = new OperandStatementModel();
        rightOperandStatementModel.setResourceStatement(rightHrefModel);

        return getBaseFilterRequest(subnetHref, leftOperandStatementModel,
                rightOperandStatementModel, comparisonType);
    }

    /**
     * Creates part of request for filtered read request. Should be used by all individual
     * LeapModel FilteredRead requests to create the base single-dimension basic filter request
     *
     * @param subnetHref      subnet href to be used for the command processor
     * @param leftOperand subject of filter to be done on
     * @param rightOperand value of the subject
     * @param comparisonType  comparison symbol for the filter
     * @return LeapRequestResponseModel to be used by individual models
     */
    static LeapRequestResponseModel getBaseFilterRequest(@NonNull String subnetHref,
                                                         @NonNull OperandStatementModel leftOperand,
                                                         @NonNull OperandStatementModel rightOperand,
                                                         @NonNull String comparisonType) throws IOException
    {
        // The Command body is a Filter with one binary where clause, so each request carries
        // exactly one comparison.
        LeapCommandModel commandBody = new LeapCommandModel();
        commandBody.setCommandType(CommandTypeEnum.Filter);

        LeapFilterParameterModel filterParameter = new LeapFilterParameterModel();
        WhereStatementModel whereStatement = new WhereStatementModel();
        BinaryStatementModel binaryStatementModel = new BinaryStatementModel();
        binaryStatementModel.setOperator(comparisonType);
        binaryStatementModel.setLeftOperand(leftOperand);
        binaryStatementModel.setRightOperand(rightOperand);
        whereStatement.setBinaryStatement(binaryStatementModel);
        filterParameter.setWhereStatementModel(whereStatement);
        commandBody.setFilterParameter(filterParameter);

        // Filters are always sent as a CreateRequest to the commandprocessor under subnetHref,
        // with the body keyed "Command". For example, "/subnet/1" becomes
        // "/subnet/1/commandprocessor".
        return getBaseCreateRequest(subnetHref + "/commandprocessor", "Command", commandBody);
    }

    @SuppressWarnings("SameParameterValue")
    protected static LeapRequestResponseModel getBaseCreateRequest(String subnetHref,
                                                                   String bodyName,
                                                                   Object body) throws IOException
    {
        // The body is sent under the key bodyName. An IOException is thrown if the body cannot be
        // converted to JSON.
        return getRequest(CommuniqueTypeEnum.CreateRequest, subnetHref, bodyName, body);
    }

    /**
     * Delete and read requests carry only a header (type and URL) and no body.
     */
    public static LeapRequestResponseModel getBaseDeleteRequest(String href)
    {
        return getRequest(CommuniqueTypeEnum.DeleteRequest, href);
    }

    public static LeapRequestResponseModel getBaseReadRequest(String href)
    {
        return getRequest(CommuniqueTypeEnum.ReadRequest, href);
    }

    @NonNull
    public static LeapRequestResponseModel getBaseSubscribeRequest(@NonNull String href,
                                                                   boolean omitClientTag)
    {
        // The header created by getRequest is reused, so only the client-tag flag changes here.
        LeapRequestResponseModel request = getRequest(CommuniqueTypeEnum.SubscribeRequest, href);
        request.getHeader().setOmitClientTag(omitClientTag);

        return request;
    }

    @NonNull
    public static LeapRequestResponseModel getBaseSubscribeRequestWithDirective(@NonNull String href,
                                                                                boolean omitClientTag)
    {
        // The header from getRequest is discarded and replaced by a DirectiveLeapHeaderModel. The
        // URL and omitClientTag must therefore be set again on the new header.
        LeapRequestResponseModel request = getRequest(CommuniqueTypeEnum.SubscribeRequest, href);
        final LeapHeaderModel directiveHeader = new DirectiveLeapHeaderModel();
        directiveHeader.setUrl(href);
        directiveHeader.setOmitClientTag(omitClientTag);
        request.setHeader(directiveHeader);

        return request;
    }

    @NonNull
    public static LeapRequestResponseModel getBaseUnsubscribeRequest(@NonNull String href, boolean omitClientTag)
    {
        // This mirrors getBaseSubscribeRequest. Callers pass the same omitClientTag value they
        // used to subscribe.
        LeapRequestResponseModel request = getRequest(CommuniqueTypeEnum.UnsubscribeRequest, href);
        request.getHeader().setOmitClientTag(omitClientTag);

        return request;
    }

    protected static LeapRequestResponseModel getBaseUpdateRequest(String subnetHref, String bodyName, Object body) throws IOException
    {
        return getRequest(CommuniqueTypeEnum.UpdateRequest, subnetHref, bodyName, body);
    }

    @NonNull
    public static String getCommandQueryParameter(@NonNull String connector, @NonNull String body){
        // Example: connector "Parent.AddressedState" and body "\"X\"" give
        // "?where=Parent.AddressedState:\"X\"". Neither part is encoded here.
        return "?where=" + connector + ":" + body;
    }

    private static LeapRequestResponseModel getRequest(CommuniqueTypeEnum communiqueTypeEnum, String href)
    {
        // Builds a header-only request with the communique type and URL. The body stays unset.
        LeapRequestResponseModel request = new LeapRequestResponseModel();
        request.setCommuniqueType(communiqueTypeEnum);
        LeapHeaderModel header = new LeapHeaderModel();
        header.setUrl(href);
        request.setHeader(header);
        return request;
    }

    private static LeapRequestResponseModel getRequest(CommuniqueTypeEnum communiqueTypeEnum, String href, String bodyName, Object body) throws IOException
    {
        // The body becomes a single-key object, {bodyName: body}. The model goes to a string and
        // back through the shared parser, so that parser's serialization settings decide the JSON
        // shape. Either step may throw IOException.
        LeapRequestResponseModel request = getRequest(communiqueTypeEnum, href);
        ObjectNode bodyNode = new ObjectMapper().createObjectNode();
        bodyNode.set(bodyName, parse(parseToString(body), JsonNode.class));
        request.setBody(bodyNode);
        return request;
    }


    private static JsonNode parse(String jsonString, Class<?> nodeClass) throws IOException {
        // The result is cast to JsonNode, so nodeClass must be JsonNode or a subtype.
        return (JsonNode) ParserFactory.getJsonParser().parse(jsonString, nodeClass);
    }

    private static String parseToString(Object obj) throws IOException {
        return ParserFactory.getJsonParser().parseToString(obj);
    }
}
