package com.prisafen.baidumap.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import app.core.common.base.BaseActivity;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalResultDatas;
import java.util.List;

public class AnotherOrderActivity extends BaseActivity {

    private ImageView modeIcon;
    TerminalResultDatas terminalData;

    private String workMode2 = "1";

    String effectiveTime = "09:00";
    private String updateInterval = "1";

    private String intervalLabel = "1小时";

    public List<String> durationList;
    public List<String> hourOptions;
    public List<String> minuteOptions;

    private Dialog modelDialog;

    public void setGt03WorkModel() {
        modelDialog = myShowDialog(R.layout.dialog_work_model_gt03);
        WindowManager.LayoutParams params = modelDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width. For example, 1080 px gives 864 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        modelDialog.getWindow().setAttributes(params);
        final RadioButton realTimeRb =
                (RadioButton) modelDialog.findViewById(R.id.realtime_model);
        final RadioButton sleepRb = (RadioButton) modelDialog.findViewById(R.id.sleep_model);
        final RadioButton offRb = (RadioButton) modelDialog.findViewById(R.id.dormancy_model);
        final RadioButton latentRb = (RadioButton) modelDialog.findViewById(R.id.latent_model);
        ImageButton cancelBtn = (ImageButton) modelDialog.findViewById(R.id.listener_cancel);
        TextView okBtn = (TextView) modelDialog.findViewById(R.id.listener_ok);
        RadioGroup modelRg = (RadioGroup) modelDialog.findViewById(R.id.model_group);
        final TextView realExplainTv = modelDialog.findViewById(R.id.real_explain);
        final TextView sleepExplainTv = modelDialog.findViewById(R.id.sleep_explain);
        final TextView offExplainTv = modelDialog.findViewById(R.id.shutdown_explain);
        final TextView latentExplainTv = modelDialog.findViewById(R.id.latent_explain);
        // A simvers of "0" hides the dormancy_model option.
        if ("0".equals(terminalData.getSimvers())) {
            offRb.setVisibility(View.GONE);
        }
        final TextView timeDesc = modelDialog.findViewById(R.id.tv_time_desc);
        // Seeded from the current mode so the OK handler can tell whether the user changed
        // anything. The initial setChecked below rewrites it through the listener.
        workMode2 = terminalData.getCommstate();
        // This listener is registered before the initial radio is checked, so the first check also
        // sets workMode2 and shows that mode's explanation. Any commstate other than "1", "2" or
        // "3", including null, falls through to real-time, giving "0".
        modelRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hides every explanation and the time text first, so only the one for the checked
                // mode is visible.
                realExplainTv.setVisibility(View.GONE);
                sleepExplainTv.setVisibility(View.GONE);
                offExplainTv.setVisibility(View.GONE);
                latentExplainTv.setVisibility(View.GONE);
                timeDesc.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.realtime_model:
                        workMode2 = "0";
                        // 实时在线
                        realExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.sleep_model:
                        workMode2 = "1";
                        // 智能休眠
                        sleepExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.dormancy_model:
                        workMode2 = "2";
                        // 远程关机
                        offExplainTv.setVisibility(View.VISIBLE);
                        break;
                    case R.id.latent_model:
                        workMode2 = "3";
                        // 定时开机
                        latentExplainTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        String commstate = terminalData.getCommstate();
        if ("1".equals(commstate)) {
            sleepRb.setChecked(true);
        } else if ("2".equals(commstate)) {
            offRb.setChecked(true);
        } else if ("3".equals(commstate)) {
            latentRb.setChecked(true);
        } else {
            realTimeRb.setChecked(true);
        }

        // GT03S and GT03S+ do not offer the latent mode, so its button and explanation are hidden.
        if ("GT03S".equals(terminalData.getModel()) || "GT03S+".equals(terminalData.getModel())) {
            latentRb.setVisibility(View.GONE);
            latentExplainTv.setVisibility(View.GONE);
        }

        latentRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defaults to "1" at position 0. Any gztime label not listed below keeps these
                // values.
                updateInterval = "1";
                int position = 0;
                String gztime = terminalData.getGztime();
                if ("1小时".equals(gztime)) {
                    updateInterval = "1";
                    position = 0;
                } else if ("3小时".equals(gztime)) {
                    updateInterval = "3";
                    position = 1;
                } else if ("12小时".equals(gztime)) {
                    updateInterval = "12";
                    position = 2;
                } else if ("24小时".equals(gztime)) {
                    updateInterval = "24";
                    position = 3;
                } else if ("72小时".equals(gztime)) {
                    updateInterval = "72";
                    position = 4;
                } else if ("168小时".equals(gztime)) {
                    updateInterval = "168";
                    position = 5;
                }
                if ("GT03LE4G".equals(terminalData.getModel())) {
                    // Only an empty string falls back to the default. A null value is used as is.
                    effectiveTime = "".equals(terminalData.getShowgztime03ddj()) ? "09:00"
                            : terminalData.getShowgztime03ddj();
                    intervalLabel = "".equals(terminalData.getGztime()) ? "1小时"
                            : terminalData.getGztime();
                    timeDesc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                    timeDesc.setVisibility(View.VISIBLE);
                    // Copied to a final local because the anonymous listener below must capture an
                    // effectively final variable.
                    final int finalPosition = position;
                    OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int position, int op2, int option3, View view) {
                            String[] items = {"1", "3", "12", "24", "72", "168"};
                            intervalLabel = durationList.get(position);
                            // The items array is indexed by the same position as durationList, so
                            // both must list the same six intervals in the same order.
                            updateInterval = items[position];
                            OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(AnotherOrderActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int option1, int option2, int option3, View view) {
                                    //返回的分别是三个级别的选中位置
                                    effectiveTime = hourOptions.get(option1) + ":" + minuteOptions.get(option2);
                                    timeDesc.setText(intervalLabel + "更新一次(生效时间:" + effectiveTime + ")");
                                    String convertTime = effectiveTime.replace(":", ",");
                                    convertTime = "," + convertTime;
                                    // Appends the chosen start time to the interval, with the
                                    // colon turned into a comma and a leading comma added. For
                                    // example, "12" and "09:30" give "12,09,30".
                                    updateInterval = updateInterval + convertTime;
                                }
                            }).setTitleText("生效时间").setSelectOptions(9, 0).isDialog(true).build();
                            pvOptions1.setNPicker(hourOptions, minuteOptions, null);
                            pvOptions1.show();
                        }
                    }).setSelectOptions(finalPosition).isDialog(true).build();
                    pvOptions1.setNPicker(durationList, null, null);
                    pvOptions1.show();

                } else {
                    String[] timeInterval = new String[]{"1小时更新一次", "3小时更新一次", "12小时更新一次",
                            "24小时更新一次", "3天更新一次", "7天更新一次"};
                    // Labels follow the same order as positions 0 to 5. "3天" and "7天" correspond
                    // to the 72 and 168 hour values.
                    showTimeListDialog(position, timeInterval);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                modelDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the mode is unchanged, no confirmation is shown and the command is sent
                // straight away.
                if (workMode2.equals(terminalData.getCommstate())) {
                    modelDialog.dismiss();
                    setWorkMode();
                    return;
                }
                // The message depends on both the current mode and the target mode. An unlisted
                // pair leaves it empty, but the confirm dialog still opens.
                String content = "";
                final Dialog dialog = myShowDialog(R.layout.dialog_base);
                if ("3".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2) || "2".equals(workMode2)) {
                        // 实时在线、远程关机
                        content = "命令下发后,等待下次开机自动执行! ";
                    } else if ("1".equals(workMode2)) {
                        content = "命令下发后,等待下次开机自动执行! 智能休眠模式下设备静止五分钟后自动省电休眠,有震动立即唤醒上线(推荐)。";
                    } else {
                        // 定时开机
                        content = "";
                    }
                } else if ("1".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成实时在线模式。";
                    }
                    if ("2".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成远程关机模式，设备关机后减少耗电，不再定位以及上传数据，如需定位请把设备切换成其他工作模式。";
                    }
                    if ("3".equals(workMode2)) {
                        content = "命令下发后,设备将在唤醒后切换成定时开机模式,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电";
                    }
                } else if ("2".equals(terminalData.getCommstate())) {
                    if ("0".equals(workMode2)) {
                        content = "命令下发后，设备将在几分钟后切换成实时在线模式。";
                    } else if ("1".equals(workMode2)) {
                        content = "命令下发后，设备静止五分钟后自动省电休眠，有震动立即唤醒上线(推荐)。";
                    } else if ("3".equals(workMode2)) {
                        content = "命令下发后,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电。";
                    }
                } else if ("0".equals(terminalData.getCommstate())) {
                    if ("1".equals(workMode2)) {
                        content = "命令下发后，设备静止五分钟后自动省电休眠，有震动立即唤醒上线(推荐)。";
                    } else if ("2".equals(workMode2)) {
                        content = "命令下发后,设备关机后减少耗电，不再定位以及上传数据，如需定位请把设备切换成其他工作模式。";
                    } else if ("3".equals(workMode2)) {
                        content = "命令下发后,设备按指定间隔开机上线工作五分钟,关机后会显示离线并无法远程开机,关机期间几乎不耗电。";
                    }
                }

                TextView title = (TextView) dialog.findViewById(R.id.tv_content);
                title.setText(content);
                ImageButton closeTv = (ImageButton) dialog.findViewById(R.id.tv_cancel);
                closeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView sureTv = (TextView) dialog.findViewById(R.id.tv_sure);
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both dialogs are closed before the command is sent.
                        dialog.dismiss();
                        modelDialog.dismiss();
                        setWorkMode();
                    }
                });
            }
        });
    }

    public String speedLimit = "0";

    /**
     * Maps a list position to an interval value whose table depends on the model. Positions
     * outside 0 to 5 leave updateInterval unchanged, but the adapter still highlights that
     * position.
     */
    public void setLatentTime(LatentTimeAdapter adapter, int position) {
        String model = terminalData.getModel();
        if ("GT03DMINI+".equals(terminalData.getModel()) || "GT03DS+".equals(terminalData.getModel())) {
            //开关机判断条件
            if (position == 0) {
                updateInterval = "3600";
            } else if (position == 1) {
                updateInterval = "10800";
            } else if (position == 2) {
                updateInterval = "21600";
            } else if (position == 3) {
                updateInterval = "32400";
            } else if (position == 4) {
                updateInterval = "43200";
            } else if (position == 5) {
                updateInterval = "64800";
            }
        } else if ("GT03".equals(model) || "GT03B".equals(model) || "GT03S".equals(model) || "GT03S+".equals(model)
                || "GT03M".equals(model) || "GT03M+".equals(model) || "GT03L".equals(model)
                || "GT03L+".equals(model) || "GT03LE4G".equals(model)) {
            // This table uses the same values as the picker items used for GT03LE4G.
            if (position == 0) {
                updateInterval = "1";
            } else if (position == 1) {
                updateInterval = "3";
            } else if (position == 2) {
                updateInterval = "12";
            } else if (position == 3) {
                updateInterval = "24";
            } else if (position == 4) {
                updateInterval = "72";
            } else if (position == 5) {
                updateInterval = "168";
            }
        } else {
            // For other models the third slot is 6 instead of 12, so every value after it shifts
            // down one place compared with the GT03 table.
            if (position == 0) {
                updateInterval = "1";
            } else if (position == 1) {
                updateInterval = "3";
            } else if (position == 2) {
                updateInterval = "6";
            } else if (position == 3) {
                updateInterval = "12";
            } else if (position == 4) {
                updateInterval = "24";
            } else if (position == 5) {
                updateInterval = "72";
            }
        }
        adapter.showSelectIndex(position);
    }

    public void setRealTime(RealTimeAdapter adapter, int position) {
        // Only positions 0 to 3 are mapped. Any other position keeps the previous interval but is
        // still highlighted.
        if (position == 0) {
            updateInterval = "10";
        } else if (position == 1) {
            updateInterval = "30";
        } else if (position == 2) {
            updateInterval = "60";
        } else if (position == 3) {
            updateInterval = "120";
        }
        adapter.showSelectIndex(position);
    }
}
