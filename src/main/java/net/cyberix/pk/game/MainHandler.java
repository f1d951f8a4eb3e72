/*
 * Main-thread handler that turns numbered messages from the rest of the game into UI changes on
 * the activity. It closes the progress dialog, switches between the game surface and the hall,
 * shows toasts and alerts, and updates the coin and name fields. It also forwards chat, match and
 * cigarette-bet requests to the server through sendBytes. msg.what picks the action, while arg1,
 * arg2 and obj carry sub-actions and payloads whose types each case casts for itself. Most cases
 * read or write fields of the shared activity, such as progressDialog, gameView, clientState and
 * player.
 */
package net.cyberix.pk.game;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import app.audio.GameState;
import app.core.GameUtils;
import app.core.Logger;
import app.game.deal.MessageFactory;
import app.match.CigaretteDialog;
import app.match.MatchInfo;
import app.match.MatchManager;
import app.match.MatchManager2;
import app.match.MatchPricePool;
import app.match.MatchRequestBuilder;
import app.match.MatchView;
import app.match.PackPopup;
import app.match.PrizeHelpPopup;
import app.match.PrizePopup;
import app.match.SystemMessage;

import com.umeng.analytics.MobclickAgent;

class MainHandler extends Handler
{
    final PhoneMajiongActivity activity;

    MainHandler(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Every case runs inside this try, so a wrong obj type, a null field or a bad number stops
        // that message's handling and is only logged; later messages are still handled.
        try
        {
            switch(msg.what)
            {
            // Case 1 ends any progress dialog, reuses or creates the game surface, and makes it
            // the content view; a new view is built only when gameView is null.
            case 1: // '\001'
            {
                // The cancel, dismiss and null-out sequence recurs in several cases; nulling the
                // field makes later cases skip a dialog that is already gone.
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                if(activity.gameView == null)
                {
                    activity.gameView = new GameSurfaceView(activity);
                    activity.gameView.setListener(activity);
                }
                activity.setContentView(activity.gameView);
                break;
            }

            // Case 2 closes every popup that may be open over the table, then shows the hall and
            // sets clientState to 50; the reset and restart dialog listeners send this message
            // after releasing the game view.
            case 2: // '\002'
            {
                if(PrizePopup.getInstance(null).getPopupWindow().isShowing())
                {
                    PrizePopup.getInstance(null).getPopupWindow().dismiss();
                }
                if(activity.inputPopup != null && activity.inputPopup.getPopup().isShowing())
                {
                    activity.inputPopup.getPopup().dismiss();
                }
                if(MatchView.getInstance(null,null).getPopupWindow().isShowing())
                {
                    MatchView.getInstance(null,null).getPopupWindow().dismiss();
                }
                if(CigaretteDialog.getInstance(null,null).getPopupWindow().isShowing())
                {
                    CigaretteDialog.getInstance(null,null).getPopupWindow().dismiss();
                }
                if(PackPopup.getInstance(null).getPopupWindow().isShowing())
                {
                    PackPopup.getInstance(null).getPopupWindow().dismiss();
                }
                if(PrizeHelpPopup.getInstance(null).getPopup().isShowing())
                {
                    PrizeHelpPopup.getInstance(null).getPopup().dismiss();
                }
                if (activity.scoreboardPopup != null && activity.scoreboardPopup.isShowing()) {
                	activity.scoreboardPopup.dismiss();
            	}
                // clientState 50 is set here; cases 150 and 180 compare the state against 60 to
                // decide what to show.
                activity.showHall();
                activity.clientState = 50;
                break;
            }

            // Case 4 reports feedback submission by arg1. Value 1 shows a progress dialog. Values
            // 2 and 3 toast obj and clear and focus the content or phone field. Value 4 only
            // toasts obj. Other values are ignored.
            case 4: // '\004'
            {
                switch(msg.arg1)
                {
                case 1: // '\001'
                    activity.showProgress("正在提交,请稍候...");
                    break;

                case 2: // '\002'
                {
                    GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
                    activity.feedbackContentEdit.setText("");
                    activity.feedbackContentEdit.requestFocus();
                    break;
                }

                case 3: // '\003'
                {
                    GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
                    activity.feedbackPhoneEdit.setText("");
                    activity.feedbackPhoneEdit.requestFocus();
                    break;
                }

                case 4: // '\004'
                    GameUtils.showToast(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
                    break;

                default:
                    break;
                }
                break;
            }

            // Case 122 closes any progress dialog and shows obj as an alert whose type byte comes
            // from arg2.
            case 122: // 'z'
            {
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                String msgStr = (String)msg.obj;
                activity.showAlert(msgStr, (byte)msg.arg2);
                break;
            }
            // Case 123 shows obj as the progress dialog text.
            case 123: // '{'
            {
                String alertStr = (String)msg.obj;
                activity.showProgress(alertStr);
                break;
            }

            // Case 130 refreshes the room adapter after room data arrives. With a positive count
            // and an existing grid it shows the list; with a count of zero it toasts that no room
            // info was fetched.
            case 130: // '\202'
            {
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.roomAdapter.notifyDataSetChanged();
                Logger.log((new StringBuilder("roomInfo = ")).append((int)activity.roomListModel.count).toString());
                // For example, count 3 with gameGrid null shows neither the list nor a toast,
                // while count 0 always toasts.
                if(activity.roomListModel.count > 0 && activity.gameGrid != null)
                {
                    activity.showRoomList();
                    break;
                }
                if(activity.roomListModel.count == 0)
                {
                    GameUtils.showToast(activity, "没有获取到房间信息,请稍后再试", 
                            Toast.LENGTH_SHORT, false);
                }
                break;
            }

            // Case 140 closes any progress dialog and shows obj as a long toast.
            case 140: // '\214'
            {
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                String roomName = (String)msg.obj;
                GameUtils.showToast(activity, roomName, 
                        Toast.LENGTH_LONG, true);
                break;
            }

            // Case 150: with arg1 equal to 1, it toasts while clientState is 60 and otherwise
            // shows an alert; in every branch the coin label is then redrawn from player.coins.
            case 150: // '\226'
            {
                if(1 == msg.arg1)
                {
                    if(60 == activity.clientState)
                        GameUtils.showToast(activity, 
                                "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG, true);
                    else
                        activity.showAlert("领取低保成功!", (byte)0);
                } else
                if(2 == msg.arg2)
                {
                    activity.showAlert("领取金币成功!", (byte)0);
                }
                activity.moneyText.setText(Long.toString(activity.player.coins));
                break;
            }

            // Case 160 closes any progress dialog and toasts that the feature is not yet open.
            case 160: // '\240'
            {
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                GameUtils.showToast(activity, "功能暂未开放", Toast.LENGTH_LONG, 
                        true);
                break;
            }

            // Case 180 shows the low-coin dialog only while clientState is 60.
            case 180: // '\264'
            {
                if(60 == activity.clientState)
                    activity.showCoinLowDialog();
                break;
            }

            // Case 200 applies a new nickname from obj to both the account label and the player
            // when arg1 is 1, and resets tryAccountFlag to the character '0'.
            case 200: // '\310'
            {
                if(1 == msg.arg1)
                {
                    activity.accountText.setText((String)msg.obj);
                    activity.player.nickname = (String)msg.obj;
                    activity.tryAccountFlag = '0';
                }
                break;
            }

            // Case 201 performs the same full exit as the exit-confirm dialog listeners, except
            // that no "quit" event is logged.
            case 201: // '\311'
            {
                byte msgGame1[];
                if(activity.player != null)
                {
                    msgGame1 = MessageFactory.buildValue((short) 834, activity.player.uid);
                    activity.sendBytes(msgGame1);
                }
                MobclickAgent.onEvent(activity, "loginout");
                Logger.log("退出整个程序!");
                if(LoginActivity.currentActivity != null)
                {
                    activity.exitOnDestroy = true;
                    LoginActivity.currentActivity.finish();
                }
                activity.releaseAll();
                break;
            }

            // Case 202 shows the scoreboard; case 208 hides it again if it is showing.
            case 202:
                
                activity.showScoreboard();
                break;
            // Case 203 toggles the settings popup, centred over settingView; nothing happens while
            // settingPopup is null.
            case 203:
                if(activity.settingPopup != null) 
                {
                    if(!activity.settingPopup.isShowing()) 
                    {
                        activity.settingPopup.showAtLocation(activity.settingView,Gravity.CENTER, 0, 0);
                    } else {
                        activity.settingPopup.dismiss();
                    }
                }
                break;
            // Case 204 updates the sign-in money text when that view already exists, and otherwise
            // builds and shows a new sign-in dialog; either way the signed state is logged.
            case 204:
                if (activity.moneyDialogText != null) {
                    activity.moneyDialogText.setText(activity.signInMoneyText);
                } else {
                    activity.new SignInDialog(activity, R.style.Theme_dialog).show();
                }
                Logger.log((new StringBuilder("showhall-->signed=")).append(activity.signInAlreadyGot).toString());
                break;
            // Cases 205, 206 and 207 only report sign-in status: a failure toast, a progress
            // dialog while collecting, and a toast while fetching.
            case 205:
                GameUtils.showToast(activity, "获取签到失败", Toast.LENGTH_LONG, true);

                break;
            case 206: // '\316'
                activity.showProgress("正在领取,请稍候...");
                break;
             
            case 207: // '\317'
                GameUtils.showToast(activity, "正在获取签到信息,请稍候...", Toast.LENGTH_LONG, true);
                break;
                
            case 208:
                if (activity.scoreboardPopup.isShowing()) {
                    activity.scoreboardPopup.dismiss();
                }
                break;

            // Case 220 closes any progress dialog, alerts with the reward amount, then adds
            // signInReward to the local coins and redraws the label; for example, 100 coins plus a
            // reward of 500 shows 600.
            case 220: // '\334'
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.showAlert((new StringBuilder("您购买的")).append(activity.signInReward).append("金币已经成功到账").toString(), (byte)0);
                activity.player.coins += activity.signInReward;
                activity.moneyText.setText(Long.toString(activity.player.coins));
                break;
            
            // Case 309 expects a GameState in obj and passes it to the server message dialog.
            case 309:
                
                activity.showServerMessageDialog((GameState)msg.obj);
                break;
            // Case 400 sends a chat line built as nickname + "说道：" + obj, with arg1 as the chat
            // index and pendingStep alongside; for example, nickname "P1" and obj "hi" give
            // "P1说道：hi".
            case 400: // '\u0190'
            {
                String chatTxt = (new StringBuilder(String.valueOf(activity.player.nickname))).append("说道：").append(msg.obj).toString();
                int chatindex = msg.arg1;
                Logger.log((new StringBuilder("发送聊天消息 :消息为")).append(chatTxt).append(" chatindex=").append(chatindex).toString());
                byte bytes[] = MessageFactory.buildChatMessage(activity.pendingStep, chatTxt, chatindex);
                activity.sendBytes(bytes);
                break;
            }

            // Case 500 handles match and cigarette-bet actions by arg1; obj is a Long match id for
            // 1 and a Short cigarette count for 2 to 4.
            case 500: // '\u01F4'
            {
                switch(msg.arg1)
                {
                case 1: // '\001'
                {
                    Long matchId = (Long)msg.obj;
                    // The Long match id is narrowed with intValue before it is packed into the
                    // action request.
                    byte sendBytes[] = MatchRequestBuilder.getInstance().buildActionRequest((byte)2, 3, matchId.intValue());
                    activity.sendBytes(sendBytes);
                    break;
                }

                case 2: // '\002'
                {
                    Short p_CigaretteNum = (Short)msg.obj;
                    short cigNum = p_CigaretteNum.shortValue();
                    // A count of zero or less sends nothing.
                    if(cigNum > 0)
                    {
                        byte bytes[] = MatchRequestBuilder.getInstance().buildActionRequest((byte)3, 3, p_CigaretteNum.intValue());
                        activity.sendBytes(bytes);
                    }
                    break;
                }

                // Sub-case 3 saves the count for the user, sets the bet button state to 2, and for
                // a positive count posts a message that the next round will use that many
                // cigarettes by default.
                case 3: // '\003'
                    // Declared at switch scope, so sub-case 4 assigns it without redeclaring; the
                    // same-named variable in sub-case 2 lives only inside its own block.
                    Short p_CigaretteNum = (Short)msg.obj;
                    MatchPricePool.getInstance(null).saveMoney(activity.userName, p_CigaretteNum.shortValue());
                    CigaretteDialog.getInstance(null,null).setBetButtonEnabled((byte)2);
                    if(p_CigaretteNum.shortValue() > 0)
                    {
                        SystemMessage.getInstance().showMessage((new StringBuilder("下一局系统将默认使用")).append(Integer.toString(p_CigaretteNum.shortValue())).append("根香烟!").toString(), (byte)2);
                    }
                    break;
                    
                case 4:
                    p_CigaretteNum = (Short)msg.obj;
                    CigaretteDialog.getInstance(null,null).setBetText(p_CigaretteNum.toString());
                    break;

                default:
                    break;
                }
                break;
            }

            // Case 600 expects obj to hold three space-separated integers: unit price, usable
            // count and available money. For example, "5 12 300" sets price 5, count 12 and money
            // 300 before the pack popup is refreshed. Price and count are narrowed to short.
            case 600: // '\u0258'
            {
                String str = (String)msg.obj;
                String data[] = str.split(" ");
                CigaretteDialog.getInstance(null,null).setUnitPrice((short)Integer.parseInt(data[0]));

                CigaretteDialog.getInstance(null,null).setUsableNum((short)Integer.parseInt(data[1]));

                CigaretteDialog.getInstance(null,null).setAvailMoney(Integer.parseInt(data[2]));

                PackPopup.getInstance(null).refresh();
                break;
            }

            // Case 800 drives the match screen by arg1, always working on the first current match
            // info.
            case 800: // '\u0320'
            {
                switch(msg.arg1)
                {
                case 1: // '\001'
                	// Sub-case 1 sends a join request for the first current match; its sendBytes
                	// variable is declared at switch scope and reused by sub-cases 2 and 3.
                	byte sendBytes[] = MatchRequestBuilder.getInstance().buildJoinRequest(MatchManager2.getInstance().getCurMatchInfoAt(0).matchId);
                    activity.sendBytes(sendBytes);
                    break;

                case 2: // '\002'
                {
                    MatchInfo matchInfo = MatchManager2.getInstance().getCurMatchInfoAt(0);
                    if(matchInfo != null)
                    {
                        // Cases 2 and 3 are identical: the local ranking is cleared, then an update
                        // for the same id is requested.
                        matchInfo.clearSortList();
                        sendBytes = 
                            MatchRequestBuilder.getInstance().buildBetRequest(matchInfo.matchId);
                        activity.sendBytes(sendBytes);
                    }
                    break;
                }

                case 3: // '\003'
                {
                    MatchInfo matchInfo2 = MatchManager2.getInstance().getCurMatchInfoAt(0);
                    if(matchInfo2 != null)
                    {
                        matchInfo2.clearSortList();
                        sendBytes = 
                            MatchRequestBuilder.getInstance().buildBetRequest(matchInfo2.matchId);
                        activity.sendBytes(sendBytes);
                    }
                    break;
                }
                // Sub-case 4 sets the match view's refresh state from a Byte in obj; sub-case 7
                // likewise sets the bet button state from a Byte.
                case 4:
                    Byte stateByte = (Byte)msg.obj;
                    MatchView.getInstance(null,null).setFlushState(stateByte.byteValue());
                    break;
                case 5:
                    MatchManager.getInstance().showSortDetail();
                    break;
                // Sub-case 6 writes the first match's sortType into the integral text when a match
                // exists, then opens the match details either way.
                case 6:
            	{
                    MatchInfo matchInfo2 = MatchManager2.getInstance().getCurMatchInfoAt(0);
                    if (matchInfo2 != null) {
                        MatchView.getInstance(null,null).integralText.setText("" + matchInfo2.sortType);
                    }
            	    MatchManager.getInstance().showMatchDetail();
            	    break;
                }
                case 7:
                    Byte betByte = (Byte)msg.obj;
                    CigaretteDialog.getInstance(null,null).setBetButtonEnabled(betByte.byteValue());
                    break;
                    
                // Sub-case 9 refreshes the prize popup's ranking; 8 and any other unlisted value
                // fall to default and do nothing.
                case 9:
                    PrizePopup.getInstance(null).updateSortList();
                    break;

                default:
                	
                    break;
                }
                break;
            }
            // Case 1000 closes any progress dialog and alerts that collecting coins failed.
            case 1000: // '\u03E8'
                if(activity.progressDialog != null)
                {
                    activity.progressDialog.cancel();
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                activity.showAlert("领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!", (byte)0);
                break;
                
            case 1002://内购支付的回调消息
                // arg1, arg2 and obj go unchanged to the coin dialog, and the message is dropped
                // when no coin dialog exists.
                if(activity.coinDialog != null)
                    activity.coinDialog.dealSafeBoxMsg(msg.arg1,msg.arg2,msg.obj);
                break;

            default:
            break;
            }
        }
        catch(Exception e)
        {
            // Only the exception text is logged, not the message code that caused it.
            Logger.log((new StringBuilder("Exception in initHandler err:")).append(e.toString()).toString());
        }
    }
}
