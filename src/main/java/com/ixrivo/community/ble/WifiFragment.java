/*
 * Shows a repeater's Wi-Fi scan results in a list that the caller fills through setNewData.
 * Tapping an entry hands that entry and the typed password to the host DeviceInfoActivity's
 * connectWifi.
 */
package com.ixrivo.community.ble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivo.community.R;
import com.ixrivo.community.ble.adapter.WifiAdapter;
import com.ixrivo.community.ble.config.ScanObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 中继器扫描到的WIFI列表：输入密码后点选一个WIFI，把它发给中继器
 */
public class WifiFragment extends Fragment {

    /**
     * Created with the fragment rather than the view, so setNewData works even before onCreateView
     * and the data survives view recreation.
     */
    private final WifiAdapter adapter = new WifiAdapter();
    private EditText etPwd;

    public static WifiFragment newInstance() {
        return new WifiFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi, container, false);
        etPwd = view.findViewById(R.id.et_wifi_pwd);
        RecyclerView rv = view.findViewById(R.id.rv_wifi);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // Only a DeviceInfoActivity host reacts; under any other host the tap is ignored.
                // The password passed on may be empty.
                if (getActivity() instanceof DeviceInfoActivity) {
                    ((DeviceInfoActivity) getActivity()).connectWifi(adapter.getItem(position), etPwd.getText().toString());
                }
            }
        });
        return view;
    }

    public void setNewData(List<ScanObj> list) {
        // Copies the list so that later changes by the caller do not alter the shown data; a null
        // list throws NullPointerException.
        adapter.setNewData(new ArrayList<>(list));
    }
}
