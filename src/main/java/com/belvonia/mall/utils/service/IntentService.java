/*
 * Extends the igexin GTIntentService to receive push SDK callbacks. Only onReceiveClientId does
 * anything: it logs the client id it is handed. Callbacks for online state, command results,
 * notification arrival and clicks, service pid and pass-through message data are accepted and
 * ignored.
 */
package com.belvonia.mall.utils.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的回调<br>
 * onReceiveMessageData 透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class IntentService extends GTIntentService {

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    // The client id is only written to the log here; it is not stored or passed on.
    Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {

  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

  }

  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

  }

  @Override
  public void onReceiveServicePid(Context context, int pid) {

  }

  /**
   * Pass-through payloads arrive in gtTransmitMessage and are dropped without being read.
   */
  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

  }
}
