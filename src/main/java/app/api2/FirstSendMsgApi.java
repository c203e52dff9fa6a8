package app.api2;

import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

public interface FirstSendMsgApi {

    /**
     * FirstSendMsgApiImpl posts the request to FIRST_MESSAGE_URL through postUrlEcho.
     */
    io.reactivex.Flowable<String> sendFirstMsg(FirstSendMsgRequest request);
}
