/*
 * Gathers facts about the device, the screen, the process and the app build once, during view
 * setup, and shows them as multi-line text in a single TextView. The fields only hold values
 * between gathering and formatting. Other values are queried inline while the text is built.
 * Nothing refreshes afterwards, so the screen shows a snapshot taken when it opened.
 */
package com.garmemex.app.module.debug.dev

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilanor.android.app.core.AppStatusMonitor
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.system.ProcessKits
import com.selnelio.tools.AppUtils
import com.selnelio.tools.DeviceUtils
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.StorageUtils
import com.selnelio.tools.SystemUtils
import com.garmemex.app.R

class DeviceInfoActivity : LocalActivityBase() {
    /**
     * All of these fields are written and read only inside performSetupView. The comments mean SDK
     * version and CPU type.
     */
    private var sdkVersion: String? = null //SDK版本
    private var cpuType: String? = null //CPU类型
    private var maxMemory = 0
    private var processId = 0
    private var processName: String? = null
    private var storageAvailable = false
    private var versionCode: String? = null
    private var appVersionName: String? = null
    private var inForeground = false
    private var screenDensity = 0
    private var statusBarHeight = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_debug_dev_device_info
    }

    override fun performPreLoad(bundle: Bundle?) {
        super.performPreLoad(bundle)
        appendThemeFlags(actionBarFlag)
    }

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        // The API level is stored as its decimal string, so SDK_INT 33 becomes "33".
        sdkVersion = android.os.Build.VERSION.SDK_INT.toString()
        cpuType = DeviceUtils.getCpuAbi()
        maxMemory = SystemUtils.getMaxMemory(this)
        processId = android.os.Process.myPid()
        processName = ProcessKits.getProcessName(this)
        // Stored as a boolean, so it appears in the text as true or false.
        storageAvailable =
            StorageUtils.isExternalStorageMounted()
        versionCode =
            AppUtils.getVersionCode(
                this
            ).toString()
        appVersionName =
            AppUtils.getVersionName(this)
        // Read while this screen is being set up, so it reflects that moment only.
        inForeground = AppStatusMonitor.isAppForeground()
        screenDensity = ScreenUtils.getDensityDpi(this)
        statusBarHeight = DeviceKits.getStatusBarHeight(this)

        actionTitleBar?.setTitle("设备信息")
        // One "label: value" line per item, joined with "\n" and with no trailing newline. A line
        // reads, for example, "当前SDK版本: 33". Model, screen size, system version and the largeHeap
        // figure are fetched inline here, not through the fields.
        val stringBuilder = StringBuilder()
        stringBuilder.append("设备型号: " + SystemUtils.getDeviceModel())
            .append("\n").append("屏幕宽: " + ScreenUtils.getScreenWidth(this))
            .append("\n").append("屏幕高: " + ScreenUtils.getScreenHeight(this))
            .append("\n").append("屏幕高(不含底部栏): " + ScreenUtils.getRealScreenHeight(this))
            .append("\n").append("设备屏幕密度: $screenDensity")
            .append("\n").append("当前状态栏高度: $statusBarHeight")
            .append("\n").append("当前系统版本: " + SystemUtils.getSystemVersion())
            .append("\n").append("当前SDK版本: $sdkVersion")
            .append("\n").append("当前CPU类型: $cpuType")
            .append("\n").append("存储卡是否可用: $storageAvailable")
            .append("\n").append("APP最大使用内存: $maxMemory")
            .append("\n").append("APP开启largeHeap内存: " + SystemUtils.getLargeHeapMemory(getTheActivity()))
            .append("\n").append("APP进程ID: $processId")
            .append("\n").append("APP进程名称: $processName")
            .append("\n").append("APP当前版本号: $versionCode")
            .append("\n").append("APP当前版本名: $appVersionName")
            .append("\n").append("APP是否前台进程: $inForeground")
        val deviceInfo = stringBuilder.toString()
        // The built text replaces whatever text the layout gave this view.
        val tvInfo: TextView = findViewById(R.id.tv_dev_setting_deviceinfo)
        tvInfo.text = deviceInfo
    }
}
