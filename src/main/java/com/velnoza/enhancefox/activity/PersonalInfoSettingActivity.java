/*
 * Hands the back button and the two rows to one click listener class, told apart by kind numbers
 * 2, 0 and 1; onEditClick shows a short toast.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.cn.R;

import app.callback3.PersonalInfoClickListener;

/**
 * 个人信息设置：返回按钮关闭页面，头像和昵称两行进入编辑。
 */
public class PersonalInfoSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_setting);
        findViewById(R.id.back_btn).setOnClickListener(new PersonalInfoClickListener(this, 2));
        findViewById(R.id.first_row).setOnClickListener(new PersonalInfoClickListener(this, 0));
        findViewById(R.id.second_row).setOnClickListener(new PersonalInfoClickListener(this, 1));
    }

    /**
     * Only shows a short toast from a string resource; no editing happens here.
     */
    public void onEditClick() {
        Toast.makeText(this, R.string.personal_info_edit_unsupported, Toast.LENGTH_SHORT).show();
    }
}
