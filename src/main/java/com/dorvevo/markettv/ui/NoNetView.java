/*
 * View shown when there is no network, with a retry button. A click builds a Message whose what is
 * the code given to the constructor and sends it through MessageLinearLayout's dispatchMessage, so
 * the owner decides what retrying means.
 */
package com.dorvevo.markettv.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.dorvevo.markettv.R;
import com.dorvevo.marketui.MessageLinearLayout;

public class NoNetView extends MessageLinearLayout implements View.OnClickListener {

    private Button retryButton;
    private int retryMessage;

    public NoNetView(Context context, int retryMessage) {
        super(context);
        // The layout must be inflated before findViewById can find retryBtn below.
        this.inflateLayout(R.layout.no_net_working_view);
        this.retryMessage = retryMessage;
        retryButton = (Button) this.findViewById(R.id.retryBtn);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retryBtn: {
                Message msg = new Message();
                msg.what = retryMessage;
                dispatchMessage(msg);
                break;
            }
        }

    }

}
