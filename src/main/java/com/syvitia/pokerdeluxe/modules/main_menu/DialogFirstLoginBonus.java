/*
 * Greets a player after their first login with their name and their chip bonus. The constructor
 * reads the two format templates from string resources, and setNameAndBonus supplies the values.
 * onStart merges them into the text views, so the values must be set before the dialog is shown.
 * Both buttons simply dismiss the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 玩家第一次登陆游戏后 弹出该窗口
 */
public class DialogFirstLoginBonus extends DialogBase implements View.OnClickListener {
    /**
     * 奖励的金额
     */
    private long bonus;
    /**
     * 玩家的昵称
     */
    private String name;
    /**
     * 弹框显示的内容
     * 显示奖励：dialog_frist_login_bouns
     * 玩家昵称：dialog_frist_login_welcome_user
     */
    private String welcomeUser, bounsStr;
    /**
     * 显示金额
     */
    private TextView tvBonus;
    /**
     * 显示昵称
     */
    private TextView tvName;

    /**
     * @param context 弹框展示在上面的activity
     */
    public DialogFirstLoginBonus(Activity context) {
        super(context, R.style.dialog_no_frame);
        // Each template holds a placeholder that String.format fills in onStart: this one takes
        // the name, and the next one takes the comma-grouped bonus.
        welcomeUser = context.getString(R.string.dialog_frist_login_welcome_user);
        bounsStr = context.getString(R.string.dialog_frist_login_bouns);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_login_bonus);

        tvBonus = (TextView) findViewById(R.id.dialog_firstloginbonus_chips);
        tvName = (TextView) findViewById(R.id.dialog_firstloginbonus_title);
        Button btnClose = (Button) findViewById(R.id.dialog_firstloginbonus_close);
        Button btnOk = (Button) findViewById(R.id.dialog_firstloginbonus_ok);

        btnClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every show, so a reused dialog shows any new values from setNameAndBonus
        // the next time it starts.
        tvBonus.setText(String.format(bounsStr, StringUtil.getValueWithComma(bonus)));
        tvName.setText(String.format(welcomeUser, name));
    }

    /**
     * 设置显示的用户昵称和金额
     *
     * @param name  玩家的昵称
     * @param bonus 首次登陆给的筹码
     */
    public void setNameAndBonus(String name, long bonus) {
        // Only stores the values; nothing is redrawn until onStart runs.
        this.name = name;
        this.bonus = bonus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_firstloginbonus_ok:
            case R.id.dialog_firstloginbonus_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
