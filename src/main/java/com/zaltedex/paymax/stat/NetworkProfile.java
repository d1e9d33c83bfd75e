/*
 * Reads the device's network and telephony state and turns it into JSON. Static helpers query
 * ConnectivityManager, WifiManager and TelephonyManager; each catches Throwable and returns false
 * or null instead of throwing. The helpers share two pieces of static state. telManager is created
 * lazily by init the first time a telephony getter runs. networkProfileApiIMPL is picked once at
 * class load by SDK level and handles proxy, network-type, scan and GID lookups. getNetworkInfo
 * builds a wifi object and a cellular object from the other getters, and tryGetDoubleSimInfo
 * merges per-slot SIM records from the standard service and several reflective probes, keyed by
 * device id.
 */
package com.zaltedex.paymax.stat;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkProfile {
	/**
	 * Cached system service shared by the telephony getters. Each getter calls init while this is
	 * still null, so no explicit init call is needed before use.
	 */
	static TelephonyManager telManager;
	/**
	 * Indexed by the int phone type that TelephonyManager returns. getPhoneTypeString falls back
	 * to the number itself for values outside 0..3.
	 */
	private static final String[] PHONE_TYPES = {"NONE", "GSM", "CDMA", "SIP"};
	
	static void init(Context context){
		telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private NetworkProfile(){}
	
	/**
	 * Chosen once in the static block below and used by every delegating method, so proxy,
	 * network-type, scan and CDMA-location behaviour depends on the SDK level at class load.
	 */
	static NetworkProfileApi networkProfileApiIMPL;
	
	static{
		// Checks run from highest to lowest. A device on SDK 16 fails the first test and gets
		// NetworkProfileApi11; anything below 5 gets the base NetworkProfileApi.
		if(Build.VERSION.SDK_INT>=18){
			networkProfileApiIMPL = new NetworkProfileApi18();
		}else if(Build.VERSION.SDK_INT>=11){
			networkProfileApiIMPL = new NetworkProfileApi11();
		}else if(Build.VERSION.SDK_INT>=5){
			networkProfileApiIMPL = new NetworkProfileApi5();
		}else{
			networkProfileApiIMPL = new NetworkProfileApi();
		}
	}
	
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first address that
	 * is IPv4 and not loopback. IPv6 addresses are skipped. Returns null when nothing matches or
	 * enumeration throws.
	 */
	public static String getLocalIpAddress(Context context) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address) { return inetAddress.getHostAddress(); }
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 5*60*1000 = 300000 ms, the minimum gap between two socket probes.
	 */
	final static long MIN_TRY_INTERVAL = 5*60*1000;
	/**
	 * Result of the most recent socket probe, returned unchanged whenever the interval check skips
	 * a probe.
	 */
	static boolean lastConnectStatus = false;
	/**
	 * Starting at minus the interval makes the first probe run at once: elapsedRealtime minus
	 * (-300000) exceeds 300000 for any positive uptime.
	 */
	static long lastTry = -MIN_TRY_INTERVAL;
	/**
	 * Uses the platform answer where it can and falls back to the cached socket probe otherwise.
	 * The probe opens a blocking TCP connection, so callers, getNetworkType included, may wait on
	 * network I/O.
	 */
	public static boolean isNetworkConnected(Context context) {
		try{
			// The loop runs at most once and acts as a guarded block, because every path inside
			// either returns or breaks. Without the permission it is skipped and control goes
			// straight to the probe.
			while (Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// Any active network settles the answer without a probe, whether connected or not.
				if(activeNetworkInfo != null) return activeNetworkInfo.isConnected();
		
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// With no active network, a missing mobile entry or any known mobile state means
				// offline. Only an UNKNOWN mobile state breaks out to the probe below.
				if(mobNetInfo == null || !mobNetInfo.getState().equals(NetworkInfo.State.UNKNOWN))return false;
				break;
			}
			// Fall back to a socket probe, at most once per MIN_TRY_INTERVAL
			if((SystemClock.elapsedRealtime()-lastTry)>MIN_TRY_INTERVAL) {
				lastTry = SystemClock.elapsedRealtime();
				Socket checkSocket = null;
				try{
					// When a proxy is reported, the probe tests the proxy host and port instead of
					// the fixed host.
					if(NetworkProfile.hasNetworkProxy()){
						checkSocket = new Socket(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort());
					}else{
						checkSocket = new Socket("www.baidu.net",80);
					}
					// Reached only if the constructor connected. Any failure, DNS or refusal
					// included, lands in the catch and records false.
					lastConnectStatus = true;
				}catch(Exception ex){
					lastConnectStatus = false;
				}finally{
					if(checkSocket!=null)try{checkSocket.close();}catch(Exception ex){}
				}
			}
		}catch(Throwable thr){
			thr.printStackTrace();
		}
		return lastConnectStatus;
	}
	
	/**
	 * Unlike isNetworkConnected, this reports isAvailable of the active network, never probes, and
	 * returns false without ACCESS_NETWORK_STATE.
	 */
	public static boolean isNetworkAvaiable(Context context) {
		boolean result = false;
		try{
			if(Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)){
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				result = activeNetworkInfo!=null&&activeNetworkInfo.isAvailable();
			}
		}catch(Throwable thr){
			thr.printStackTrace();
		}
		return result;
	}
	
	public static boolean isWifiEnabled(Context context) {
		boolean result = false;
		try{
			result = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		}catch(Throwable thr){
			thr.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Treats cellular as available only when the SIM state is READY. No permission check is made;
	 * a failure is caught and yields false.
	 */
	public static boolean isMobileEnabled(Context context) {
		boolean result = false;
		try {
			if(telManager==null) init(context);
			result = telManager.getSimState()==TelephonyManager.SIM_STATE_READY;
		} catch(Throwable thr){
			thr.printStackTrace();
		}
		return result;
	}
	
	/**
	 * True only when the active network exists, is of TYPE_WIFI and is connected. A connected but
	 * inactive wifi network gives false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean result = false;
		try{
			if(Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)){
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				result = activeNetworkInfo != null && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType() && activeNetworkInfo.isConnected();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Based on the data state of the default TelephonyManager; DATA_CONNECTED is the only state
	 * that returns true.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean result = false;
		try{
			if(telManager==null) init(context);
			result = telManager.getDataState()==TelephonyManager.DATA_CONNECTED;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean hasNetworkProxy(){
		return networkProfileApiIMPL.hasNetworkProxy();
	}
	
	
	/**
	 * The connectivity check runs first and may trigger a socket probe. When connected but not on
	 * wifi, the label comes from the SDK-specific implementation.
	 */
	public static String getNetworkType(Context context) {
		if (!isNetworkConnected(context)) {
			return "OFFLINE";
		} else {
			if (isWifiConnected(context)) {
				return "WIFI";
			} else {
				return getPhoneNetWorkType(context);
			}
		}
	}
	
	public static String getPhoneNetWorkType(Context context) {
		return networkProfileApiIMPL.getPhoneNetWorkType(context);
	}
	
	private static String getNetWorkTypeString(int wt) {
		return networkProfileApiIMPL.getNetWorkTypeString(wt);
	}
	
	private static String getPhoneTypeString(int pt) {
		// For example, 1 gives "GSM" and 2 gives "CDMA", while 7 or -1 come back as "7" or "-1".
		if(pt>=0&&pt<PHONE_TYPES.length) return PHONE_TYPES[pt];
		return String.valueOf(pt);
	}

	public static String getNetworkMccMnc(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getNetworkOperator();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getSimMccMnc(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getSimOperator();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getNetworkCountryIso(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getNetworkCountryIso();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getSimCountryIso(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getSimCountryIso();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getSimGid1(Context context){
		return networkProfileApiIMPL.getSimGid1(context);
	}
	
	public static String getNetworkCarrierDisplayName(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getNetworkOperatorName();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getSimCarrierDisplayName(Context context) {
		try {
			if(telManager==null) init(context);
			return telManager.getSimOperatorName();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The two blocks are guarded separately, so an exception while building the wifi object still
	 * lets the cellular object be added. JSONObject.put with a null value drops the key, so
	 * getters that return null leave their field absent. The result is null only when neither
	 * object could be appended.
	 */
	public static JSONArray getNetworkInfo(Context context){
		JSONArray netWorks = new JSONArray();
		try{
			JSONObject wifi = new JSONObject();
			wifi.put("type", "wifi");
			wifi.put("available", isWifiEnabled(context));
			wifi.put("connected", isWifiConnected(context));
			wifi.put("current", getCurrentWifiAp(context));
			wifi.put("scannable", getCurrentWifiScannable(context));
			wifi.put("configured", getCurrentWifiConfig(context));
			netWorks.put(wifi);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try{
			JSONObject mobile = new JSONObject();
			mobile.put("type", "cellular");
			mobile.put("available", isMobileEnabled(context));
			mobile.put("connected", isMobileConnected(context));
			mobile.put("current", getCurrentBaseStation(context));
			mobile.put("scannable", getScannableBaseStations(context));
			netWorks.put(mobile);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return netWorks.length()>0?netWorks:null;
	}
	
	/**
	 * Returns a one-element array describing the registered network. Returns null when
	 * Utils.LocationEnable is false, when neither location permission is held, or when building
	 * the object throws. The "mcc" field holds the whole getNetworkOperator string.
	 */
	public static JSONArray getCurrentBaseStation(Context context) {
		if(!Utils.LocationEnable) return null;
		try{
			if(Utils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || Utils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
				if(telManager==null) init(context);
			
				JSONObject station = new JSONObject();
				station.put("type", getPhoneNetWorkType(context));
				station.put("mcc", getNetworkMccMnc(context));
				station.put("operator", getNetworkCarrierDisplayName(context));
				station.put("country", getNetworkCountryIso(context));
				
				JSONArray result = new JSONArray();
				result.put(station);
				return result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static JSONArray getScannableBaseStations(Context context) {
		if(!Utils.LocationEnable) return null;
		return networkProfileApiIMPL.getScannableBaseStations(context);
	}
	
	public static JSONObject getCdmaLocationJson(int sid,int nid){
		return networkProfileApiIMPL.getCdmaLocationJson(sid, nid);
	}
	
	/**
	 * One JSON object per saved network. The BitSet fields become arrays of set-bit indices via
	 * toIntArray.
	 */
	public static JSONArray getCurrentWifiConfig(Context context){
		if(!Utils.LocationEnable) return null;
		JSONArray jsses = null;
		try{
			if(Utils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)){
				WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();
				if(configuredNetworks!=null){
					jsses = new JSONArray();
					for(WifiConfiguration cwf:configuredNetworks){
						// A failure on one entry drops only that entry, and the loop continues
						// with the next.
						try{
							JSONObject js = new JSONObject();
							js.put("networkId", cwf.networkId);
							js.put("priority", cwf.priority);
							
							js.put("name", cwf.SSID);
							js.put("id", cwf.BSSID);
							
							js.put("allowedKeyManagement", toIntArray(cwf.allowedKeyManagement));
							js.put("allowedAuthAlgorithms", toIntArray(cwf.allowedAuthAlgorithms));
							js.put("allowedGroupCiphers", toIntArray(cwf.allowedGroupCiphers));
							js.put("allowedPairwiseCiphers", toIntArray(cwf.allowedPairwiseCiphers));
							jsses.put(js);
						}catch(Throwable thr){}
					}
					// An empty result is reported as null, the same as a missing list or missing
					// permission.
					if(jsses.length()<1) jsses=null;
				}
			}
		}catch (Throwable thr){
			jsses = null;
		}
		return jsses;
	}
	
	/**
	 * Returns a one-element array for the network wifi is associated with. Returns null when
	 * Utils.LocationEnable is false, permission is missing, wifi is off, or no BSSID is reported.
	 */
	public static JSONArray getCurrentWifiAp(Context context){
		if(!Utils.LocationEnable) return null;
		try{
			if(Utils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)){
				WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				if(wifi.isWifiEnabled()){
					android.net.wifi.WifiInfo conectionInfo = wifi.getConnectionInfo();
					String bssid = null;
					if(conectionInfo!=null&&(bssid=conectionInfo.getBSSID())!=null){
						JSONArray apJsess = new JSONArray();
						JSONObject conApJs = new JSONObject();
						// Fields are added in order inside this try. If one throws, the fields
						// already added are kept and the partial object is still returned.
						try{
							conApJs.put("name", conectionInfo.getSSID());
							conApJs.put("id", bssid);
							conApJs.put("level", conectionInfo.getRssi());
							conApJs.put("hidden", conectionInfo.getHiddenSSID());
							// The IP and DHCP addresses here are stored as the raw int values
							// WifiInfo and DhcpInfo expose, not as dotted strings.
							conApJs.put("ip", conectionInfo.getIpAddress());
							conApJs.put("speed", conectionInfo.getLinkSpeed());
							conApJs.put("networkId", conectionInfo.getNetworkId());
							conApJs.put("mac", conectionInfo.getMacAddress());

							
							DhcpInfo dhcpInfo = wifi.getDhcpInfo();
							if(dhcpInfo!=null){
								JSONObject js = new JSONObject();
								js.put("dns1", dhcpInfo.dns1);
								js.put("dns2", dhcpInfo.dns2);
								js.put("gw", dhcpInfo.gateway);
								js.put("ip", dhcpInfo.ipAddress);
								js.put("mask", dhcpInfo.netmask);
								js.put("server", dhcpInfo.serverAddress);
								js.put("leaseDuration", dhcpInfo.leaseDuration);
								conApJs.put("dhcp", js);
							}
						}catch(Throwable thr){
							thr.printStackTrace();
						}
						apJsess.put(conApJs);
						return apJsess;
					}
				}
			}
		}catch(Throwable thr){
			thr.printStackTrace();
		}
		return null;
	}
	
	public static JSONArray getCurrentWifiScannable(Context context){
		return networkProfileApiIMPL.getCurrentWifiScannable(context);
	}
	
	/**
	 * Lists set-bit indices in ascending order, so a BitSet with bits 0 and 2 set yields [0,2]. A
	 * null or empty BitSet yields null, not an empty array.
	 */
	private static JSONArray toIntArray(BitSet bitSet){
		if(bitSet!=null&&bitSet.cardinality()>=1){
			JSONArray irs = new JSONArray();
			for(int i = bitSet.nextSetBit(0);i>=0;i=bitSet.nextSetBit(i+1)){
				irs.put(i);
			}
			return irs;
		}
		return null;
	}

	/**
	 * Builds one record per distinct device id. The imeis list holds the ids already emitted, so a
	 * slot seen by two sources is reported once and the first source wins. Failures in the
	 * phone1/phone2 lookups are caught so later sources still run. The result is an empty array on
	 * total failure, never null.
	 */
	public static JSONArray tryGetDoubleSimInfo(Context context) {
		JSONArray simIOinfo = new JSONArray();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId_stock = telephonyManager.getDeviceId();
			List<String> imeis = new ArrayList<String>();
			// getDeviceId may return null; then the stock slot is skipped and the later probes
			// still run.
			if (deviceId_stock != null && checkimei(deviceId_stock.trim())) {
				imeis.add(deviceId_stock.trim());
				JSONObject sim_tmp = tryGetSimData(telephonyManager, deviceId_stock);
				if (sim_tmp != null) {
					simIOinfo.put(sim_tmp);
				}
			}

			try {
				// An unknown service name makes getSystemService return null, so the call throws
				// and the catch moves on. Ids from "phone1" and "phone2" are checked and stored
				// untrimmed, unlike the first slot.
				TelephonyManager Stelephonyconfig = (TelephonyManager) context.getSystemService("phone1");
				String SdeviceId = Stelephonyconfig.getDeviceId();
				if (SdeviceId != null && checkimei(SdeviceId) && !imeis.contains(SdeviceId)) {
					imeis.add(SdeviceId);
					JSONObject sim_tmp = tryGetSimData(Stelephonyconfig, SdeviceId);
					if (sim_tmp != null) {
						simIOinfo.put(sim_tmp);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			try {
				TelephonyManager SStelephonyconfig = (TelephonyManager) context.getSystemService("phone2");
				String SSdeviceId = SStelephonyconfig.getDeviceId();
				if (SSdeviceId != null && checkimei(SSdeviceId) && !imeis.contains(SSdeviceId)) {
					imeis.add(SSdeviceId);
					JSONObject sim_tmp = tryGetSimData(SStelephonyconfig, SSdeviceId);
					if (sim_tmp != null) {
						simIOinfo.put(sim_tmp);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			
			// Of the four reflective probes, the last non-null result wins: getDeviceIdGemini
			// beats getDefault, which beats PhoneFactory, which beats MSimTelephonyManager. An
			// empty but non-null array also replaces an earlier one.
			JSONArray iqso = IMEI_initQualcommDoubleSim(context);
			JSONArray ispo = IMEI_initSpreadDoubleSim(context);
			if (ispo != null) {
				iqso = ispo;
			}
			JSONArray iemtms =IMEI_initMtkSecondDoubleSim(context);
			if (iemtms != null) {
				iqso = iemtms;
			}
			JSONArray imso = IMEI_initMtkDoubleSim(context);
			if (imso != null) {
				iqso = imso;
			}
			if (iqso!=null&&iqso.length() > 0) {
				for (int i = 0; i < iqso.length(); i++) {
					JSONObject sim_tmp = iqso.getJSONObject(i);
					// getString throws if "imei" is missing, which would end the merge through the
					// outer catch. Records built by the probes always set it.
					String key_check = sim_tmp.getString("imei");
					if (!imeis.contains(key_check)) {
						imeis.add(key_check);
						simIOinfo.put(sim_tmp);
					}
				}
			}
		} catch (Throwable e) { e.printStackTrace(); }
		return simIOinfo;
	}

	/**
	 * Any Throwable, such as a SecurityException from a getter, yields null, and the caller then
	 * skips the slot. Null strings become "", except networkOperator, which stays null and is
	 * dropped from the object.
	 */
	private static JSONObject tryGetSimData(TelephonyManager telephonyManager, String deviceId) {
		try {
			JSONObject infos = new JSONObject();
			infos.put("imei", deviceId.trim());
			infos.put("subscriberId", telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId());
			infos.put("simSerialNumber", telephonyManager.getSimSerialNumber() == null ? "" : telephonyManager.getSimSerialNumber());
			infos.put("dataState", telephonyManager.getDataState());
			infos.put("networkType", getNetWorkTypeString(telephonyManager.getNetworkType()));
			infos.put("networkOperator", telephonyManager.getNetworkOperator());
			infos.put("phoneType", getPhoneTypeString(telephonyManager.getPhoneType()));
			infos.put("simOperator", telephonyManager.getSimOperator() == null ? "" : telephonyManager.getSimOperator());
			infos.put("simOperatorName", telephonyManager.getSimOperatorName() == null ? "" : telephonyManager.getSimOperatorName());
			infos.put("simCountryIso", telephonyManager.getSimCountryIso() == null ? "" : telephonyManager.getSimCountryIso());
			return infos;
		} catch (Throwable e) { e.printStackTrace(); }
		return null;
	}

	/**
	 * True when every character equals the first, for example "111111111111111". An empty string
	 * also counts as true because the loop never runs.
	 */
	private static Boolean checkimeisame(String IMEI) {
		int ck = '0';
		if (IMEI.length() > 0)
			ck = IMEI.charAt(0);
		boolean result = true;
		for (int i = 0, j = IMEI.length(); i < j; i++) {
			if (ck != IMEI.charAt(i)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Accepts lengths 11 to 19 that are not one repeated character. "123456789012345" passes,
	 * while "000000000000000" and any 10-character id fail. Length is measured before trimming,
	 * sameness after.
	 */
	private static Boolean checkimei(String imei) {
		boolean resultimei = false;
		Integer cklength = imei.length();

		if (cklength > 10 && cklength < 20 && !checkimeisame(imei.trim())) {
			resultimei = true;
		}
		return resultimei;
	}

	/**
	 * Returns null when the internal Phone class or getDeviceIdGemini is absent, or when either
	 * slot returns null, since trim then throws. Slot indexes come from GEMINI_SIM_1/2 when
	 * present and default to 0 and 1 otherwise.
	 */
	private static JSONArray IMEI_initMtkDoubleSim(Context context) {
		try {
			JSONArray simIOinfo = new JSONArray();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			
			Integer GEMINI_SIM_1 = 0;
			Integer GEMINI_SIM_2 = 1;
			
			try {
				Field fields1 = c.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				GEMINI_SIM_1 = (Integer) fields1.get(null);
				
				Field fields2 = c.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				GEMINI_SIM_2 = (Integer) fields2.get(null);
				
			} catch (Exception e) {
				GEMINI_SIM_1 = 0;
				GEMINI_SIM_2 = 1;
			}
			
			Method deviceIdmgd = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
			String imei1 = ((String) deviceIdmgd.invoke(telephonyManager, GEMINI_SIM_1)).trim();
			String imei2 = ((String) deviceIdmgd.invoke(telephonyManager, GEMINI_SIM_2)).trim();
			
			if (checkimei(imei1)) {
				// Passing "Gemini" makes getSimInfoQaulCom call per-slot getters such as
				// getSubscriberIdGemini(int) on TelephonyManager.
				simIOinfo.put( getSimInfoQaulCom(
						TelephonyManager.class, telephonyManager,
						GEMINI_SIM_1, imei1, "Gemini"));
			}
			if (checkimei(imei2)) {
				simIOinfo.put( getSimInfoQaulCom(
						TelephonyManager.class, telephonyManager,
						GEMINI_SIM_2, imei2, "Gemini"));
			}
			return simIOinfo;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Gets one TelephonyManager per slot through getDefault(int) and reads each with the standard
	 * getters in tryGetSimData. A null device id on either slot throws on trim, and the whole
	 * method returns null.
	 */
	private static JSONArray IMEI_initMtkSecondDoubleSim(Context context){
		try{
			JSONArray simIOinfo = new JSONArray();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			Class<?> phone = Class.forName("com.android.internal.telephony.Phone");
			Integer simId_1 = 0;
			Integer simId_2 = 1;
			try {
				Field fields1 = phone.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simId_1 = (Integer) fields1.get(null);
				Field fields2 = phone.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simId_2 = (Integer) fields2.get(null);
				
			} catch (Exception ex) {
				simId_1 = 0;
				simId_2 = 1;
			}
			 
			Method getDefault = TelephonyManager.class.getMethod( "getDefault", int.class);

			TelephonyManager tm1 = (TelephonyManager) getDefault.invoke( telephonyManager, simId_1);
			TelephonyManager tm2 = (TelephonyManager) getDefault.invoke( telephonyManager, simId_2);

			String imei1 = tm1.getDeviceId().trim();
			String imei2 = tm2.getDeviceId().trim();

			if (checkimei(imei1)) {
				JSONObject sim_tmp_1 = tryGetSimData(tm1, imei1);
				if (sim_tmp_1 != null) {
					simIOinfo.put(sim_tmp_1 );
				}
			}
			if (checkimei(imei2)) {
				JSONObject sim_tmp_2 = tryGetSimData(tm2, imei2);
				if (sim_tmp_2 != null) {
					simIOinfo.put( sim_tmp_2);
				}
			}
			return  simIOinfo;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Asks PhoneFactory.getServiceName for the service name of slot 1 and reads that manager
	 * alongside the default one, which stands for the first slot. Any missing class, missing
	 * method or null id makes the method return null.
	 */
	private static JSONArray IMEI_initSpreadDoubleSim(Context context) {
		try {
			JSONArray simIOinfo = new JSONArray();
			Class<?> phoneFactCls = Class.forName("com.android.internal.telephony.PhoneFactory");
			Method m = phoneFactCls.getMethod("getServiceName", String.class, int.class);
			String spreadTmService = (String) m.invoke(phoneFactCls, "phone", 1);

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei1 = telephonyManager.getDeviceId().trim();
			TelephonyManager telephonyManagerSc = (TelephonyManager) context.getSystemService(spreadTmService);
			String imeiSc = telephonyManagerSc.getDeviceId().trim();
			if (checkimei(imei1)) {
				JSONObject sim_tmp_1 = tryGetSimData(telephonyManager, imei1);
				if (sim_tmp_1 != null) {
					simIOinfo.put(sim_tmp_1);
				}
			}
			if (checkimei(imeiSc)) {
				JSONObject sim_tmp_1 = tryGetSimData(telephonyManagerSc, imeiSc);
				if (sim_tmp_1 != null) {
					simIOinfo.put(sim_tmp_1);
				}
			}
			return simIOinfo;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads slots 0 and 1 through getDeviceId(int) on the object registered as "phone_msim". The
	 * Class is passed on so getSimInfoQaulCom can find the remaining per-slot getters on it.
	 */
	private static JSONArray IMEI_initQualcommDoubleSim(Context context) {
		try {
			JSONArray simIOinfo = new JSONArray();
			Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
			Object msim = context.getSystemService("phone_msim");
			int simId_1 = 0;
			int simId_2 = 1;

			Method getDeviceId = c.getMethod( "getDeviceId",   new Class[]{int.class});
			String imei1 = ((String) getDeviceId.invoke(msim, new Object[] { simId_1 })).trim();
			String imei2 = ((String) getDeviceId.invoke(msim, new Object[] { simId_2 })).trim();

			if (checkimei(imei1)) {
				simIOinfo.put(getSimInfoQaulCom(c, msim, simId_1, imei1, "") );
			}

			if (checkimei(imei2)) {
				simIOinfo.put(getSimInfoQaulCom(c, msim, simId_2, imei2, ""));
			}
			return simIOinfo;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks up each getter by name plus sign, with an int slot parameter. Sign "" targets
	 * getSubscriberId(int) and "Gemini" targets getSubscriberIdGemini(int). Each field has its own
	 * try, so a missing getter or failed call only leaves that field out.
	 */
	private static JSONObject getSimInfoQaulCom(Class<?> c, Object msim, Integer simi, String imei, String sign) throws JSONException{
		JSONObject infos = new JSONObject();
		infos.put("imei", imei);
		Method md = null;
		try {
			md = c.getMethod("getSubscriberId" + sign, new Class[] { int.class });
			// The getter is invoked twice, once for the null test and once for the value. A null
			// result becomes "", and otherwise the trimmed string is stored.
			infos.put("subscriberId", md.invoke(msim, new Object[] { simi }) == null ? "" : (((String) md.invoke(msim, new Object[] { simi })).trim()));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getSimSerialNumber" + sign, new Class[] { int.class });
			infos.put("simSerialNumber", md.invoke(msim, new Object[] { simi }) == null ? "" : (((String) md.invoke(msim, new Object[] { simi })).trim()));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getDataState" + sign, new Class[] { int.class });
			infos.put("dataState", (Integer) md.invoke(msim, new Object[] { simi }));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getNetworkType" + sign, new Class[] { int.class });
			// A null type fails on unboxing here, so the field is omitted rather than mapped.
			infos.put("networkType", getNetWorkTypeString((Integer) md.invoke(msim, new Object[] { simi })));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getNetworkOperator" + sign, new Class[] { int.class });
			infos.put("networkOperator", (String) md.invoke(msim, new Object[] { simi }));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getPhoneType" + sign, new Class[] { int.class });
			infos.put("phoneType", getPhoneTypeString((Integer) md.invoke(msim, new Object[] { simi })));
		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getSimOperator" + sign, new Class[] { int.class });
			infos.put("simOperator", md.invoke( msim, new Object[] { simi }) == null ? "" : (((String) md .invoke(msim, new Object[] { simi })) .trim()));

		} catch (Exception ex) {
		}
		try {
			md = c.getMethod("getSimOperatorName" + sign, new Class[] { int.class });
			infos.put("simOperatorName",
					md.invoke( msim, new Object[] { simi }) == null ? "" : (((String) md .invoke(msim, new Object[] { simi })) .trim()));
		} catch (Exception ex) {
		}
		return infos;
	}
}
