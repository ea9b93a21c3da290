/*
 * Wraps the Android WifiManager behind one lazily created shared instance; init(Context) must run
 * first, because nearly every method dereferences wifiManager. Three caches are filled by explicit
 * calls and read later: config4Get fills mWifiConfigurations for config4conn, scan4Start fills
 * mWifiScans for the scan4 readers, and curInfo4Get fills mWifiCurInfo for the curInfo4get
 * getters. Until curInfo4Get runs, those getters return placeholders (0, "NULL", false or null).
 * Saved-network helpers match networks by their quoted SSID and remove any existing entry before
 * adding a new one. Hotspot control reaches WifiManager methods by reflection and falls back to
 * defaults when they are absent.
 */
package com.draratra.engine;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 *
 *		 WifiEngine取自单例模式
 *
 */
public class WifiEngine {
	
	private static final String TAG = "WifiEngine";
	
	/**WiFi管理器*/
	private WifiManager wifiManager = null;
	/**
	 * Null until lock4Create runs; lock4Acquire and lock4Release both dereference it.
	 */
	private WifiManager.WifiLock mWifiLock;
	
	/**wifi配置*/
	public List<WifiConfiguration> mWifiConfigurations = null;
	
	/**wifi扫描*/
	public List<ScanResult> mWifiScans = null;
	
	/**wifi当前信息*/
	public WifiInfo mWifiCurInfo = null;
	
	/**单例*/
	private static WifiEngine danlimoshi;
	/**
	 * The instance is created on the first call and returned unchanged on every later call, so all
	 * callers share its caches and its lock.
	 */
	public static WifiEngine Danlimoshi(){
		if (danlimoshi == null) {
			danlimoshi = new WifiEngine();
		}
		return danlimoshi;
	}
	
	/**初始化WifiEngine，必须在使用其他方法之前调用此方法*/
	public void init(Context paramContext){
		// getSystemService returns Object, so the result is cast to WifiManager.
		wifiManager = (WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE);
	}
	
	/**检测是否与引擎绑定*/
	private void checkInit(){
		if (null != wifiManager) {
			return;
		}
	}
	
	/**锁定(加锁)*/
	public void lock4Acquire(){
		checkInit();
		
		mWifiLock.acquire();
	}
	
	/**创建锁*/
	public void lock4Create(String paramString){
		checkInit();
		
		// The argument becomes the lock's tag; calling this again replaces the stored lock with a
		// new one.
		mWifiLock = wifiManager.createWifiLock(paramString);
	}
	
	/**释放锁*/
	public void lock4Release(){
		// The isHeld check means release is only attempted on a held lock, so a release without a
		// matching acquire does nothing.
		if(mWifiLock.isHeld())
		{
			mWifiLock.release();
		}
	}
	
	/**返回WiFi状态 */
	public int getState(){
		checkInit();
		return wifiManager.getWifiState();
	}
	
	/**检测WiFi是否打开*/
	public boolean switch4IsOpened(){
		checkInit();
		return wifiManager.isWifiEnabled();
	}
	
	/**开启WiFi*/
	public void switch4Open(){
		checkInit();
		// setWifiEnabled is only called when the radio state differs from the one requested.
		if (!switch4IsOpened()) {
			wifiManager.setWifiEnabled(true);
		}
	}
	
	/**关闭WiFi*/
	public void switch4Close(){
		checkInit();
		if (switch4IsOpened()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	/**返回所有网络配置 */
	public List<WifiConfiguration> config4Get(){
		// The list can be null while Wi-Fi is off; config4conn indexes into this cached copy, so
		// config4Get must be called before it.
		mWifiConfigurations = wifiManager.getConfiguredNetworks();
		return mWifiConfigurations;
	}
	
	/**检测网络配置 */
	private void checkConfig(){
		if (null != mWifiConfigurations) {
			return;
		}
	}
	
	/**连接网络配置链表中的一个网络*/
	public boolean config4conn(int index){

		checkInit();
		checkConfig();
		// Only an index at or beyond the end of the list is rejected here, so callers must pass a
		// non-negative index.
		if (index >= mWifiConfigurations.size()) {
			return false;
		}

		int wcgId = mWifiConfigurations.get(index).networkId;
		return conn4Enable(wcgId);
	}
	
	/**添加或更新*/
	public int config4Add(WifiConfiguration paramWifiConfiguration){
		checkInit();
		// A non-negative networkId marks a network that is already saved; it is removed so that
		// addNetwork stores a fresh entry. For example, networkId 3 is removed, and the id
		// returned by addNetwork is what the caller gets.
		if (paramWifiConfiguration.networkId >= 0) {
			wifiManager.removeNetwork(paramWifiConfiguration.networkId);
		}
		return wifiManager.addNetwork(paramWifiConfiguration);
	}
	
	/**移除*/
	public void config4Remove(int netID){
		checkInit();
		wifiManager.removeNetwork(netID);
	}
	
	/**是否存在*/
	public WifiConfiguration config4IsExist(String paramString){
		checkInit();
		List<WifiConfiguration> localList = wifiManager.getConfiguredNetworks();
		// WiFi关闭时列表为null
		if (localList == null) {
			return null;
		}
		Iterator<WifiConfiguration> localIterator = localList.iterator();
		WifiConfiguration localWifiConfiguration;
		// Walks the saved networks until one SSID equals the name wrapped in double quotes, so
		// "Home" matches a stored SSID of "\"Home\"". It returns the first match, or null when the
		// list is exhausted.
		do {
			if (!localIterator.hasNext()) {
				return null;
			}
			localWifiConfiguration = localIterator.next();
		} while (!localWifiConfiguration.SSID.equals("\"" + paramString + "\""));
		return localWifiConfiguration;
	}
	
	/**返回所有网络配置的文本描述*/
	public StringBuilder config4ToString() {
		checkInit();
		checkConfig();
		StringBuilder sb = new StringBuilder();
		// Reads a fresh list from the manager rather than the cached mWifiConfigurations.
		List<WifiConfiguration> localWifiConfigurationList = wifiManager.getConfiguredNetworks();
		if (localWifiConfigurationList == null) {
			return sb;
		}
		for (WifiConfiguration localWifiConfiguration : localWifiConfigurationList) {
			// Writes one line per saved network, with name=value pairs ended by ";" and each line
			// ended by CRLF.
			sb.append("networkId=" + localWifiConfiguration.networkId + ";");
			sb.append("SSID=" + localWifiConfiguration.SSID + ";");
			sb.append("BSSID=" + localWifiConfiguration.BSSID + ";");
			sb.append("preSharedKey=" + localWifiConfiguration.preSharedKey + ";");
			sb.append("priority=" + localWifiConfiguration.priority + ";");
			sb.append("status=" + localWifiConfiguration.status + ";");
			sb.append("wepTxKeyIndex=" + localWifiConfiguration.wepTxKeyIndex + ";");
			sb.append("describeContents()=" + localWifiConfiguration.describeContents() + ";");
			sb.append("\r\n");
		}
		return sb;
	}

	/**连接配置*/
	public boolean conn4Enable(int paramInt){
		checkInit();
		
		// The second argument true asks the system to disable other networks so it connects to
		// this one; the boolean reports whether the request was accepted.
		return wifiManager.enableNetwork(paramInt, true);
	}
	
	/**断开配置*/
	public void conn4Disable(int paramInt){
		checkInit();
		wifiManager.disableNetwork(paramInt);
	}
	
	/**建立配置并加入配置*/
	public int config4CreateAdd(String paramString1, String pwd){
		checkInit();
		
		// Any saved network with the same SSID is removed first, so the name has only one saved
		// entry afterwards.
		WifiConfiguration localWifiConfiguration = config4IsExist(paramString1);
		if (localWifiConfiguration != null) {
			wifiManager.removeNetwork(localWifiConfiguration.networkId);
		}
		WifiConfiguration config = new WifiConfiguration();
        // SSID and key are stored in double quotes, the form WifiConfiguration uses for plain-text
        // values.
        config.SSID = "\""+paramString1+"\"";
        config.preSharedKey = "\""+pwd+"\"";
        config.hiddenSSID = true;
        config.status = WifiConfiguration.Status.ENABLED;
        // Sets up WPA-PSK key management with the TKIP and CCMP ciphers, the RSN protocol and open
        // authentication.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        
        return config4Add(config);
	}
	
	public WifiConfiguration config4Create(String paramString1, String paramString2, int paramInt, String paramString3){
        WifiConfiguration localWifiConfiguration = new WifiConfiguration();
        
        localWifiConfiguration.allowedAuthAlgorithms.clear();
        localWifiConfiguration.allowedGroupCiphers.clear();
        localWifiConfiguration.allowedKeyManagement.clear();
        localWifiConfiguration.allowedPairwiseCiphers.clear();
        localWifiConfiguration.allowedProtocols.clear();
        
        // paramString3 selects the mode ("wifi" for a client network, "ap" for a hotspot) and must
        // not be null. Any other value returns a config with all its BitSets cleared and no SSID.
        if (paramString3.equals("wifi")) {
        	localWifiConfiguration.SSID = "\"" + paramString1 + "\"";
            WifiConfiguration wc = config4IsExist(paramString1);
            if (null != wc) {
            	wifiManager.removeNetwork(wc.networkId);
			}
            // paramInt 1 is an open network: an empty WEP key and key-management bit 0. Type 2
            // sets a quoted WEP key, and any other value sets a quoted WPA-PSK key.
            if (paramInt == 1) {
				localWifiConfiguration.wepKeys[0] = "";
	            localWifiConfiguration.allowedKeyManagement.set(0);
	            localWifiConfiguration.wepTxKeyIndex = 0;
			} else if (paramInt == 2) { 
	            localWifiConfiguration.hiddenSSID = true;
	            localWifiConfiguration.wepKeys[0] = "\"" + paramString2 + "\""; 
	            localWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        	} else {
            localWifiConfiguration.preSharedKey = "\"" + paramString2 + "\"";
            localWifiConfiguration.hiddenSSID = true;
            localWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            localWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            localWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            localWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        	}
		} else if (paramString3.equals("ap")) {
			// In hotspot mode the SSID and keys are stored unquoted. The shared WEP-style defaults
			// set below stay in place for any paramInt other than 1, 2 or 3.
			localWifiConfiguration.SSID = paramString1;
	        localWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
	        localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	        localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	        localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
	        localWifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
	        localWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	        localWifiConfiguration.wepTxKeyIndex = 0;
	        if (paramInt == 1) {
				localWifiConfiguration.wepKeys[0] = "";
	            localWifiConfiguration.allowedKeyManagement.set(0);
	            localWifiConfiguration.wepTxKeyIndex = 0;
			} else if (paramInt == 2) {
				localWifiConfiguration.hiddenSSID = true;
				localWifiConfiguration.wepKeys[0] = paramString2;
			} else if (paramInt == 3) {
			    // Type 3 adds WPA-PSK key management with the RSN and WPA protocols and CCMP and
			    // TKIP pairwise ciphers on top of the shared defaults.
			    localWifiConfiguration.preSharedKey = paramString2;
	            localWifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
	            localWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
	            localWifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
	            localWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
	            localWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
	            localWifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			}
		}
        // The config is only built, not saved; callers pass it to config4Add or AP4Create.
        return localWifiConfiguration;
	   }

	
	/**扫描WiFi */
	public void scan4Start() {
		checkInit();
		
		// startScan only requests a scan, so getScanResults returns whatever results the system
		// holds at this moment.
		wifiManager.startScan();
		mWifiScans = wifiManager.getScanResults();
	}
	
	/**根据索引返回扫描到的一个WiFi */
	public ScanResult scan4getByIndex(int index){
		// Returns null when no scan has been cached or when the index is at or past the end.
		if (mWifiScans != null && index < mWifiScans.size()) {
			return mWifiScans.get(index);
		}
		return null;
	}
	
	/**获得BSSID*/
	private String scan4getBSSID(ScanResult scan){
		return scan.BSSID;
	}
	
	/**获得SSID */
	private String scan4getSSID(ScanResult scan){
		return scan.SSID;
	}
	
	/**获得WiFi标记*/
	private String scan4getCapabilities(ScanResult scan){
		return scan.capabilities;
	}
	
	/**获得WiFi频率*/
	private int scan4getFrequency(ScanResult scan){
		return scan.frequency;
	}
	
	/**获得网络连接评分， 强度等级*/
	private int scan4getLevel(ScanResult scan){
		return scan.level;
	}
	
	/**获得描述*/
	private int scan4getDescribeContents(ScanResult scan){
		return scan.describeContents();
	}
	
	/**返回扫描到的WiFi的JSON信息*/
	public JSONObject scan4getJSON(ScanResult scan){
		JSONObject jo = new JSONObject();
		// JSONObject.put can throw JSONException; the catch keeps the fields already added and
		// still returns the object.
		try {
			jo.put("SSID", scan4getSSID(scan));
			jo.put("BSSID", scan4getBSSID(scan));
			jo.put("Capabilities", scan4getCapabilities(scan));
			jo.put("Level", scan4getLevel(scan));
			jo.put("Frequency", scan4getFrequency(scan));
			jo.put("DescribeContents", scan4getDescribeContents(scan));
		} catch (Exception e) {}
		return jo;
	}

	/**返回扫描到的WiFi的ToString信息*/
	private String scan4getToString(ScanResult scan){
		return scan.toString();
	}
	
	/**返回所有扫描结果的文本描述*/
	public StringBuilder scan4ToStringBuilder() {
		StringBuilder builder = new StringBuilder();
		// mWifiScans must already have been filled by scan4Start; entries are numbered from 1, as
		// in "Index_1:".
		for(int iIndex = 0; iIndex < mWifiScans.size(); iIndex++) {
			builder.append("Index_" + new Integer(iIndex + 1).toString() + ":");
			builder.append((mWifiScans.get(iIndex)).toString());
			builder.append("\n");
		}
		return builder;
	}
	
	/**得到当前连接的WiFi信息*/
	public WifiInfo curInfo4Get(){
		// Refreshes the cache read by every curInfo4get getter and by curInfo4GetJSON.
		mWifiCurInfo = wifiManager.getConnectionInfo();
		return mWifiCurInfo;
	}
	
	/**返回当前连接WiFi的JSON信息*/
	public JSONObject curInfo4GetJSON(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("NetworkId", curInfo4getNetworkId());
			jo.put("SSID", curInfo4getSSID());
			jo.put("BSSID", curInfo4getBSSID());
			jo.put("HiddenSSID", curInfo4getHiddenSSID());
			jo.put("IPAddress", curInfo4getIPAddress());
			// Stores the same address as in IPAddress, but converted to dotted form by
			// ipIntToString.
			jo.put("IP", ipIntToString(curInfo4getIPAddress()));
			jo.put("MacAddress", curInfo4getMacAddress());
			jo.put("Rssi", curInfo4getRssi());
			jo.put("LinkSpeed", curInfo4getLinkSpeed());
			
		} catch (Exception e) {}
		
		return jo;
	}
	
	/**返回网络ID*/
	public int curInfo4getNetworkId(){
		return mWifiCurInfo == null ? 0 : mWifiCurInfo.getNetworkId();
	}
	
	/**返回BSSID*/
	public String curInfo4getBSSID(){
		return mWifiCurInfo == null ? "NULL" : mWifiCurInfo.getBSSID();
	}
	
	/**返回SSID*/
	public String curInfo4getSSID(){
		return mWifiCurInfo == null ? "NULL" : mWifiCurInfo.getSSID();
	}
	
	/**返回是否为隐藏SSID*/
	public boolean curInfo4getHiddenSSID(){
		return mWifiCurInfo == null ? false : mWifiCurInfo.getHiddenSSID();
	}
	
	/**返回IP地址*/
	public int curInfo4getIPAddress(){
		return mWifiCurInfo == null ? 0 : mWifiCurInfo.getIpAddress();
	}
	
	/**返回MAC地址*/
	public String curInfo4getMacAddress(){
		return mWifiCurInfo == null ? "NULL" : mWifiCurInfo.getMacAddress();
	}
	
	/**返回速度*/
	public int curInfo4getLinkSpeed(){
		return mWifiCurInfo == null ? 0 : mWifiCurInfo.getLinkSpeed();
	}
	/**返回RSSI(接收信号强度指示)*/
	public int curInfo4getRssi(){
		return mWifiCurInfo == null ? 0 : mWifiCurInfo.getRssi();
	}
	
	/**返回SupplicantState封装当前Wi-Fi连接状态*/
	public SupplicantState curInfo4getSupplicantState(){
		return mWifiCurInfo == null ? null : mWifiCurInfo.getSupplicantState();
	}
	
	/**将得到的int类型的IP转换为String类型  */
	public static final String ipIntToString(int ip) {
		try {
			return Inet4Address.getByAddress(new byte[] { (byte) (0xff & ip),
					(byte) ((0xff00 & ip) >> 8), (byte) ((0xff0000 & ip) >> 16),
					(byte) ((0xff000000 & ip) >> 24) }).getHostAddress();
		} catch (Exception ex) {
			return "0.0.0.0";
		}
	}
	
	
	//====================================================================================================
	/**开启WiFi热点*/
	//====================================================================================================

	/**创建AP*/
    public void AP4Create(WifiConfiguration config, boolean enable) {
		checkInit();

        try {
            // setWifiApEnabled(WifiConfiguration, boolean) is looked up by reflection, and any
            // failure to find or invoke it is ignored, so the caller gets no signal.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, config, enable);
        } catch (Exception e) {
        }

    }
    
	/**获得AP热点当前状态*/
    public int AP4GetAPState() {
    	checkInit();
    	
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            // The state is returned as the boxed Integer from the call; when reflection fails,
            // WIFI_STATE_UNKNOWN is returned instead.
            return (Integer) method.invoke(wifiManager);
        } catch (Exception e) {
            return WifiManager.WIFI_STATE_UNKNOWN;
        }

    }
	
    /**得到现在已开启的AP热点的SSID*/
	public String AP4getSSID() {

		// reflection technique
		try {
			Method method1 = wifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
			if (method1 == null)
				return null;

			Object result = method1.invoke(wifiManager);
			if (result == null)
				return null;

			WifiConfiguration wfc = (WifiConfiguration) result;
			// The SSID from the configuration is used first; only when it is null does the code
			// read the SSID inside the private mWifiApProfile field.
			if (wfc.SSID != null)
				return wfc.SSID;

			Field wcField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");

			if (wcField == null)
				return null;
			// Access is enabled just long enough to read the private field, then switched back
			// off.
			wcField.setAccessible(true);
			Object wcObject = wcField.get(wfc);
			wcField.setAccessible(false);
			if (wcObject == null)
				return null;

			Field ssidField = wcObject.getClass().getDeclaredField("SSID");
			ssidField.setAccessible(true);

			Object ssidObject = ssidField.get(wcObject);
			if (ssidObject == null)
				return null;
			ssidField.setAccessible(false);

			return (String) ssidObject;
		} catch (Exception e) {

			// Any missing method or field, or any failed invocation, ends with null.
			return null;

		}
	}
	
}
