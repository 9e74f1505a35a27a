/*
 * Game activity base whose creation step only delegates to Cocos2dxActivity, adding no behavior.
 */
package org.cocos2dx.js;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseGameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
    }
}
