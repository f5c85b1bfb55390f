/*
 * Shows the full-version purchase prompt and a player score vote, and sends SMS messages for both
 * through the payment library's SmsSender. All steps share the static state field. paint
 * dispatches on state, and each draw method first paints and then reacts to GameCanvas.prevKey,
 * which can change state, send a message or hand control back to the game. setState rebuilds the
 * wrapped line table (textLines) for the text a state shows, so it must run before that state is
 * painted. handleKey moves to the counting, retry or sent screens according to a send result.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import sms.payment.api.GameHost;
import sms.payment.api.SmsFactory;
import sms.payment.api.SmsSender;

public class SmsPurchaseScreen implements GameHost {
   GameCanvas game = null;
   private String contactText = "";
   private String failMessage = "短信发送失败，可能您的电话卡余额不足。请确认电话卡余额充足后再尝试";
   private String resultMessage;
   /**
    * Line table from GameCanvas.wrapLines: entry 0 is the line count and the later entries are
    * line lengths, as read by drawWrappedText and drawScrollBar.
    */
   private byte[] textLines;
   /**
    * Scroll position in whole 20-pixel rows, not pixels.
    */
   private int scrollOffset = 0;
   /**
    * Static, so every instance and the direct this.state writes below share one screen state: 0
    * prompt or vote, 1 sending, 2 progress or success, 3 retry, 4 sent, 5 upload success.
    */
   public static int state;
   public static SmsSender smsSender;
   int promptKind;
   private static StringBuffer labels = new StringBuffer("1分2分3分4分5分");
   /**
    * Static, so the vote choice survives between openings; it stays within 0 to 4 through cycleUp
    * and cycleDown over 5 entries.
    */
   private static int selectedIndex;
   int pendingAction = 0;
   /**
    * Static count of delivered purchase messages; it is compared with requiredCount to decide when
    * the game is unlocked.
    */
   public static int sentCount = 0;
   public int requiredCount = 3;

   /**
    * Builds the sender with this screen as its GameHost and gives it the MIDlet instance, before
    * any send can happen.
    */
   public SmsPurchaseScreen(GameCanvas game) {
      smsSender = SmsFactory.create(this, 0);
      smsSender.setMidlet(GameMIDlet.instance);
      this.game = game;
   }

   /**
    * Only states 0 to 5 paint anything; a state of -1 (set on unlock) draws nothing.
    */
   public void paint(Graphics graphics) {
      switch(state) {
      case 0:
         if (GameCanvas.overlayActive) {
            this.drawVoteScreen(graphics);
         } else {
            this.drawTextScreen(graphics);
            this.drawFooter(graphics);
         }
         break;
      case 1:
         this.drawSendingScreen(graphics);
         this.drawFooter(graphics);
         break;
      case 2:
         this.drawContinueScreen(graphics);
         if (!GameCanvas.overlayActive) {
            this.drawFooter(graphics);
         }
         break;
      case 3:
         this.drawRetryScreen(graphics);
         this.drawFooter(graphics);
         break;
      case 4:
         this.drawSentScreen(graphics);
         break;
      case 5:
         this.drawSuccessScreen(graphics);
      }

   }

   private void drawFooter(Graphics graphics) {
      graphics.setColor(16777215);
      String title = state != 0 && state != 2 ? "短信发送" : "购买游戏";
      // centred by shifting left by the width of half the four-character title
      graphics.drawString(title, 128 / 2 - Painter.textWidth(GameCanvas.smallFont, "购买"), 1, 20);
   }

   public void open(String title, String text, int kind) {
      this.promptKind = kind;
      this.contactText = text;
      // setState(0) builds the text from promptKind, so it must be set first; a value of 1 picks
      // the trial-over wording.
      this.setState(0);
      this.scrollOffset = 0;
   }

   private void drawBackground(Graphics graphics) {
      GameCanvas.clearScreen(0, graphics);
      graphics.fillRect(0, 0, 128, 160);
      // Everything below the title band, which is one font height plus 2 pixels, is painted dark
      // grey; the band keeps the clearScreen colour.
      graphics.setColor(39, 39, 39);
      graphics.fillRect(0, GameCanvas.smallFont.getHeight() + 2, 128, 160 - GameCanvas.smallFont.getHeight() - 2);
   }

   // lineLengths[0] holds the line count, the following entries the length of each line
   public static void drawWrappedText(Graphics graphics, String text, int x, int y, int anchor, byte[] lineLengths) {
      int offset = 0;

      // Each line starts where the previous one ended, and the last line runs to the end of the
      // text. For example, with lengths {3, 5, 4, 6} and a 15-character text, the rows are 0–5,
      // 5–9 and 9–15, so the final length entry is not used.
      for(int line = 0; line < lineLengths[0]; ++line) {
         int start;
         if (line == 0) {
            start = 0;
            offset = 0;
         } else {
            offset += lineLengths[line];
            start = offset;
         }

         int end;
         if (line + 1 >= lineLengths[0]) {
            end = text.length();
         } else {
            end = offset + lineLengths[line + 1];
         }

         int clippedEnd;
         if (end < text.length()) {
            clippedEnd = end;
         } else {
            clippedEnd = text.length();
         }

         // Skips empty or out-of-range slices, so a table longer than the text draws nothing past
         // its end.
         if (start < clippedEnd) {
            graphics.setFont(GameCanvas.smallFont);
            graphics.drawString(text.substring(start, clippedEnd), x, y + 20 * line, anchor);
         }
      }

   }

   /**
    * Case 0 rebuilds the prompt with the current sentCount, so reopening it after two sends
    * reports 2 messages sent. Case 2 picks the progress text while sentCount is below
    * requiredCount, and the purchase-success text otherwise.
    */
   public void setState(int newState) {
      state = newState;
      switch(state) {
      case 0:
         this.contactText = new StringBuffer((this.promptKind == 1 ? "试玩结束" : "无法继续") + "，只需支付信息费6元，即可转为完整版。付费之后，本游戏将不再收取任何费用是否继续？" + "需发送3条短信，2元/条（不含通信费）。您已成功发送" + sentCount + "条。") + "客服电话：020-00000000";
         // The wrap width leaves a 10-pixel margin on each side of the 128-pixel screen.
         this.textLines = GameCanvas.wrapLines(this.contactText, 128 - 20, 8);
         this.scrollOffset = 0;
         break;
      case 1:
         this.textLines = GameCanvas.wrapLines(this.failMessage, 128 - 20, 8);
         break;
      case 2:
         this.resultMessage = sentCount < this.requiredCount ? "发送成功！需发送3条短信，2元/条（不含通信费），您已成功发送" + sentCount + "条" : "购买成功！谢谢您的支持！恭喜您，您已获得完整版游戏。";
         this.textLines = GameCanvas.wrapLines(this.resultMessage, 128 - 20, 8);
         this.scrollOffset = 0;
         break;
      case 3:
         this.textLines = GameCanvas.wrapLines(this.failMessage, 128 - 20, 8);
      }

   }

   /**
    * Keys are handled before drawing, so a changed selection shows in the same frame.
    */
   public void drawVoteScreen(Graphics graphics) {
      int y;
      byte index;
      switch(GameCanvas.prevKey) {
      case -7:
         GameCanvas.sceneId = 2;
         this.game.overlayMode = 2;
         GameCanvas.overlayActive = false;
         break;
      case -6:
         // Any index from 0 to 4 sets state 1 and sends once, passing the 1-based choice to the
         // sender.
         switch(selectedIndex) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
            this.state = 1;
            smsSender.send(GameMIDlet.instance, 2, 103411, 0, 0, selectedIndex + 1, 95, "N7370");
         default:
            break;
         }
         break;
      case -2:
      // 50 and 56 are the MIDP codes for the 2 and 8 number keys, used here as up and down beside
      // the -1 and -2 codes.
      case 56:
         selectedIndex = Painter.cycleDown(selectedIndex, 5, true);
         break;
      case -1:
      case 50:
         selectedIndex = Painter.cycleUp(selectedIndex, 5, true);
      }

      GameCanvas.clearScreen(2565927, graphics);
      graphics.setColor(16777215);
      graphics.setColor(16777215);
      graphics.drawString("玩家投票", 128 / 2, 5, 17);
      graphics.setColor(16777215);
      y = 88;
      String scores = labels.toString();

      for(index = 0; index < 5; ++index) {
         if (selectedIndex == index) {
            graphics.setColor(16761088);
            graphics.drawString(">>", 84, y, 17);
         }

         if (selectedIndex == index) {
            graphics.setColor(16761088);
         } else {
            graphics.setColor(16777215);
         }

         // labels holds five two-character entries, so entry i starts at character i * 2.
         graphics.drawSubstring(scores, index * 2, 2, 128 / 2, y, 17);
         y += 23;
      }

      GameCanvas.drawTextLeft(graphics, "上传", 16777215);
      GameCanvas.drawTextRight(graphics, "返回", 16777215);
   }

   private void drawTextScreen(Graphics graphics) {
      this.drawBackground(graphics);
      int top = 28;
      int width = 128;
      int viewHeight = 132 - top;
      graphics.setColor(16777215);
      boolean scrollable = false;
      // The view fits 104 / 20 = 5 whole lines; scrolling and the scroll bar only come in beyond
      // that.
      if (viewHeight / 20 < this.textLines[0]) {
         scrollable = true;
      }

      graphics.setColor(16777215);
      // The clip is cut to whole rows (100 pixels) so a half line never shows at the bottom.
      graphics.setClip(0, top, width, viewHeight / 20 * 20);
      graphics.setColor(16777215);
      // Scrolling text is left-aligned at x = 5 (anchor 20, top-left), otherwise centred on x =
      // 64 (anchor 17, centre-top).
      int textX = scrollable ? 5 : width / 2;
      drawWrappedText(graphics, this.contactText, textX, top - this.scrollOffset * 20, scrollable ? 20 : 17, this.textLines);
      graphics.setClip(0, 0, 128, 160);
      if (scrollable) {
         this.drawScrollBar(graphics, width - 10, top, viewHeight, this.scrollOffset, this.textLines[0]);
      }

      keys:
      switch(GameCanvas.prevKey) {
      case -7:
         this.game.sceneId = 2;
         this.game.overlayMode = 2;
         this.game.popupShown = false;
         break;
      // After starting a send, control falls into the inner switch; prevKey is still -6 there, so
      // it leaves through the default branch without scrolling.
      case -6:
         this.state = 1;
         this.setState(1);
         this.sendSms();
      case -5:
      default:
         switch(GameCanvas.prevKey) {
         case -2:
         case 56:
            // Down stops once the last line sits on the bottom row, so scrollOffset never exceeds
            // lineCount - 5.
            if (this.scrollOffset + viewHeight / 20 < this.textLines[0]) {
               ++this.scrollOffset;
            }
            break keys;
         case -1:
         case 50:
            if (this.scrollOffset > 0) {
               --this.scrollOffset;
            }
         default:
            break keys;
         }
      }

      GameCanvas.drawTextLeft(graphics, "确定", 16777215);
      GameCanvas.drawTextRight(graphics, "取消", 16777215);
   }

   /**
    * Painted while state is 1; the sending screen shows only the first message and reads no key,
    * so it stays until the state changes.
    */
   private void drawSendingScreen(Graphics graphics) {
      String[] messages = new String[]{"发送中，请稍候...", ""};
      this.drawBackground(graphics);
      graphics.setColor(16777215);
      graphics.drawString(messages[0], 3, GameCanvas.smallFont.getHeight() + 2 + 5, 20);
   }

   /**
    * resultMessage and textLines both come from setState(2), which must run first.
    */
   private void drawContinueScreen(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.setColor(16777215);
      // This centres the text lines plus one spare row; with 4 lines textY is (160 - 100) / 2 =
      // 30.
      int textY = (160 - 20 * (this.textLines[0] + 1)) / 2;
      drawWrappedText(graphics, this.resultMessage, 128 / 2, textY, 17, this.textLines);
      GameCanvas.drawTextLeft(graphics, sentCount < this.requiredCount ? "继续" : "确定", 16777215);
      // With the overlay active, confirm returns to scene 2. Otherwise it either unlocks the full
      // version or sends the next message.
      switch(GameCanvas.prevKey) {
      case -6:
      case -5:
         if (GameCanvas.overlayActive) {
            GameCanvas.sceneId = 2;
            this.game.overlayMode = 2;
            GameCanvas.overlayActive = false;
         } else {
            // Reaching requiredCount unlocks the game and saves it; a lower count sends the next
            // message.
            if (sentCount >= this.requiredCount) {
               // A state of -1 matches no paint case, so the screen goes blank while scene 1 takes
               // over.
               this.state = -1;
               GameCanvas.sceneId = 1;
               this.game.popupShown = false;
               GameCanvas.fullVersion = true;
               this.game.saveSettings();
               this.game.gameState.levelId = 1;
            } else {
               this.state = 1;
               this.sendSms();
            }
         }
      default:
      }
   }

   /**
    * Final screen of the vote path, reached from state 4; confirm hands control back to scene 2.
    */
   private void drawSuccessScreen(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.setColor(16777215);
      graphics.drawString("评分上传成功！", 128 / 2, 5, 17);
      GameCanvas.drawTextLeft(graphics, "确定", 16777215);
      switch(GameCanvas.prevKey) {
      case -6:
      case -5:
         this.game.sceneId = 2;
         this.game.overlayMode = 2;
         GameCanvas.overlayActive = false;
      default:
      }
   }

   /**
    * Shown after a vote send succeeds with the overlay active; confirm moves to the state 5
    * upload-success screen.
    */
   private void drawSentScreen(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.setColor(16777215);
      graphics.drawString("短信发送", 128 / 2, 5, 17);
      graphics.drawString("发送成功！", 128 / 2, 160 / 2 - 9, 17);
      GameCanvas.drawTextLeft(graphics, "继续游戏", 16777215);
      switch(GameCanvas.prevKey) {
      case -6:
      case -5:
         this.state = 5;
      default:
      }
   }

   public void drawRetryScreen(Graphics graphics) {
      this.drawBackground(graphics);
      graphics.setColor(16777215);
      // The failure text sits one row lower than on the continue screen; with 4 lines it starts at
      // 30 + 20 = 50.
      int textY = (160 - 20 * (this.textLines[0] + 1)) / 2;
      textY += 20;
      drawWrappedText(graphics, this.failMessage, 128 / 2, textY, 17, this.textLines);
      GameCanvas.drawTextLeft(graphics, "重试", 16777215);
      GameCanvas.drawTextRight(graphics, "返回", 16777215);
      switch(GameCanvas.prevKey) {
      case -7:
         GameCanvas.sceneId = 2;
         this.game.overlayMode = 2;
         GameCanvas.overlayActive = false;
         this.game.popupShown = false;
         break;
      case -6:
      case -5:
         // Retry goes back through setState(0), so the prompt is rebuilt with the current
         // sentCount before the next try.
         this.state = 0;
         this.setState(0);
      }

   }

   private void drawScrollBar(Graphics graphics, int x, int y, int height, int offset, int lineCount) {
      int visibleLines = height / 20;
      graphics.setColor(11501077);
      graphics.drawRect(x, y, 6, height);
      graphics.setColor(11501077);
      // The thumb is placed at offset / lineCount of the bar and is min(visible, lineCount) /
      // lineCount tall; with 20 lines, 5 visible, offset 7 and height 104 it starts 36 pixels
      // down and is 26 pixels tall.
      graphics.fillRect(x + 2, y + offset * height / lineCount, 3, (visibleLines > lineCount ? lineCount : visibleLines) * height / lineCount);
   }

   /**
    * Only a pendingAction of 0 sends anything. The inner switch is on the constant 0, so it always
    * reaches the default branch and sends through sendTo.
    */
   public void sendSms() {
      switch(this.pendingAction) {
      case 0:
         switch(0) {
         case 1:
            smsSender.reset();
            break;
         case 2:
            smsSender.reset();
            break;
         case 3:
            SmsSender sender = smsSender;
            smsSender.sendCode(2, "01", "01");
            break;
         case 4:
            smsSender.send(GameMIDlet.instance, 2, 103411, 0, 0, 0, 92, "N7370");
            break;
         case 5:
            smsSender.reset();
            break;
         default:
            smsSender.sendTo("1066000000", "SMS_COMMAND_CODE");
         }
         break;
      default:
         break;
      }

   }

   /**
    * A result of -1 shows the retry screen with the failure text. A result of 1 records a
    * delivered message, and other values change nothing.
    */
   public void handleKey(int result) {
      switch(result) {
      case -1:
         this.state = 3;
         this.setState(3);
         break;
      case 1:
         // In vote mode the send is not counted; the screen just moves to state 4. In purchase
         // mode each success adds one and saves. For example, going from 2 to 3 reaches
         // requiredCount, so state 2 shows the success text and the next confirm unlocks the game.
         if (GameCanvas.overlayActive) {
            this.state = 4;
         } else {
            ++sentCount;
            this.game.saveSettings();
            this.state = 2;
            this.setState(2);
         }
      }

   }
}
