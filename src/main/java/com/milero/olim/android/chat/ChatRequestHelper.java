/*
 * Sends fire-and-forget records and an activation signal through ChatApi. Each call subscribes at
 * once with empty handlers, so the outcome is discarded whether the request succeeds or fails.
 */
package com.milero.olim.android.chat;

import app.net.LoadingSubscriber;
import device.DeviceUtils;
import app.model3.ResponseWrapper;
import app.model.dto.ItemRecord;
import app.model.dto.PairBody2;

public class ChatRequestHelper {

    public static void sendRequest(String kind ,String value ,int rank ,String detail ) {
        ItemRecord itemRecord = new ItemRecord();
        itemRecord.kind = kind;
        itemRecord.value = value;
        itemRecord.rank = rank;
        itemRecord.detail = detail;
        postRequest(itemRecord);

    }

    public static void postRequest(ItemRecord itemRecord) {
        // Subscribing is what starts the request; without subscribeWith the Flowable would send
        // nothing.
        ChatApiHolder.getInstance().getChatApi().submitRecord(itemRecord)
                .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                    @Override
                    public void onFailed(int code, String reason) {

                    }

                    @Override
                    public void onData(ResponseWrapper responseWrapper) {

                    }
                });
    }

    public static void sendActivation(String deviceId){
        // The second field is always the literal "activation", and the device id goes in the
        // first.
        PairBody2 pairBody = new PairBody2(deviceId, "activation");
        ChatApiHolder.getInstance().getChatApi().sendActivation(pairBody)
            .subscribeWith(new LoadingSubscriber<ResponseWrapper>() {
                @Override
                public void onFailed(int code, String reason) {

                }

                @Override
                public void onData(ResponseWrapper responseWrapper) {

                }
            });
    }

    public static void scheduleActivation() {
        // Runs on a separate thread so the 5000 ms wait does not block the caller. If the sleep is
        // interrupted, the stack trace is printed and the activation is still sent at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendActivation(DeviceUtils.getDeviceId());
            }
        }).start();
    }
}
