/*
 * Game activity that drops the title bar, stores the application context statically and
 * initialises JniService on creation. It also offers plain-text clipboard copy and read. Reading
 * depends on state left by copying, because only copyTextToClipboard assigns m_clipboard.
 */
package com.nf.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import util.Logger;

import com.nf.service.JniService;

public class ClipboardActivity extends GameActivity{

    public static Context m_instance;
    private ImageView imageView;
    public int isForeground = -1;
    private ClipboardManager m_clipboard;

    public void copyTextToClipboard(String msg){
        // Gives a calling thread that has no Looper one before the clipboard service is obtained.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Uses the static context, so this fails unless onCreate has already run.
        m_clipboard = (ClipboardManager)m_instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data",msg);
        m_clipboard.setPrimaryClip(clip);
    }

    public String getLeaderBoardId(int id){
        return "";
    }

    public String getTextFromClipboard(){
        // The literal string "null" is returned when nothing has been copied yet or the clip is
        // not plain text.
        String text = "null";
        if (m_clipboard != null && m_clipboard.hasPrimaryClip() && m_clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of the primary clip is read.
            ClipData.Item item = m_clipboard.getPrimaryClip().getItemAt(0);
            text = item.getText().toString();
        }

        return text;
    }

    public void hideLogo(){
    }


    public void initSdk() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to precede content setup, so it comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        m_instance = getApplicationContext();
        JniService.init(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");

    }

}
