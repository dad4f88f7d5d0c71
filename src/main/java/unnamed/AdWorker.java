/*
 * Drives the load and show cycle for one ad position. load() either reuses a cached filled loader
 * through a cache stratify group, or fetches the position config; the inner ConfigCallback then
 * builds a linked chain of stratify groups and starts it. getSucceedLoader, isReady and
 * getNativeADData read their result from that chain, and show posts display to the UI thread. An
 * AtomicBoolean loading flag blocks overlapping loads; it is cleared by the wrapped listener on
 * load or failure, or by a delayed timeout. Per-session counters and timings kept in SessionState
 * objects feed the statistics events that uploadAdUnitRequestEvent sends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdWorker {

	public static final String AD_LOG_TAG = "xmscenesdk";

	private Context context;
	/**
	 * Null when the request id is not a configured product id; in that case the request id itself
	 * serves as adPositionId.
	 */
	private final String adProductId;
	private final String adPositionId;
	/**
	 * Set during load and after config success: vAdPosId when it is non-empty, otherwise
	 * adPositionId.
	 */
	protected String cacheKey;
	private String vAdPosId;
	private AdWorkerParams workerParams;
	private IAdListener adListener;

	private SceneAdRequest request;

	/**
	 * Head of a linked chain walked through getNextAdLoaderStratifyGroup. A new config or a cache
	 * hit destroys the old head and replaces it.
	 */
	private AdLoaderStratifyGroup stratifyGroup;


	private StringBuilder debugMessage;

	private boolean cacheMode;
	
	/**
	 * Set only by loadPushCache and never cleared here; it is passed to StratifyGroupFactory on
	 * every later chain build.
	 */
	private boolean pushCacheMode;

	private volatile AtomicBoolean destroyed = new AtomicBoolean();
	
	/**
	 * Keyed by session id; entries are created lazily by getSessionState and never removed here.
	 */
	private final HashMap<String, SessionState> sessionStates = new HashMap<>();

	/**
	 * Stamped by load() before the config fetch; createStratifyGroup hands the factory the time
	 * elapsed since then.
	 */
	private long lastLoadTime;

	/**
	 * Holds the construction time at first, and is restamped each time a freshly built chain
	 * starts loading.
	 */
	private long startLoadTime;

	/**
	 * True from an accepted load() until the wrapped listener reports loaded or failed, or the
	 * delayed timeout in ConfigCallback clears it.
	 */
	private final AtomicBoolean loading;

	/** @param workerParams 可不传 */
	public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams workerParams, IAdListener adListener) {
		this.context = context;
		// A known product id is kept and mapped to its position id. Otherwise adProductId stays
		// null and the request id is used as the position id directly.
		if (SceneAdConfigManager.getInstance().hasConfigProductADId(request.getAdProductId()) ) {
			this.adProductId = request.getAdProductId();
			this.adPositionId = SceneAdConfigManager.getInstance().adProductIdToAdPositionId(this.adProductId);
		} else {
			this.adProductId = null;
			this.adPositionId = request.getAdProductId();
		}

		this.workerParams = workerParams;
		// Going through setAdListener means even the constructor argument gets wrapped, so loading
		// is reset on every load or failure callback.
		setAdListener(adListener);
		this.request = request;

		this.startLoadTime = System.currentTimeMillis();

		this.loading = new AtomicBoolean(false);
	}

	public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams adWorkerParams) {
		this(context, request, adWorkerParams, null);
	}

	public AdWorker(Context context, @NonNull SceneAdRequest request) {
		this(context, request, null, null);
	}

	public static AdWorker newCacheAdWorker(AdWorker cacheAdWorker) {
		// The copy shares context, request and params but gets no listener, a fresh loading flag
		// and no chain or session state.
		return new AdWorker(cacheAdWorker.context, cacheAdWorker.request, cacheAdWorker.workerParams);
	}

	
	public boolean isCacheMode() {
		return this.cacheMode;
	}
	
	public boolean isPushCacheMode() {
		return this.pushCacheMode;
	}

	private void updateUnitRequestType(String sessionId) {
		AdLoaderStratifyGroup adStratifyGroup = this.stratifyGroup;
		
		boolean isBiddingLayered = false;
		// Bidding counts as layered only when the head group is an AdBiddingStratifyGroup that has
		// a compare group.
		if (stratifyGroup instanceof AdBiddingStratifyGroup) {
			if (((AdBiddingStratifyGroup) stratifyGroup).getCompareGroup() != null) {
				isBiddingLayered = true;
			}
		}
		
		boolean hasTandem = false;
		boolean hasParallel = false;
		while (adStratifyGroup != null) {
			// A group with fewer than two loaders counts as serial and any larger one as parallel.
			// The walk stops once both kinds have been seen.
			final boolean isTandem = adStratifyGroup.getAdLoadersSize() < 2;
			if (isTandem) {
				hasTandem = true;
			} else {
				hasParallel = true;
			}
			
			if (hasTandem && hasParallel) {
				break;
			}
			adStratifyGroup = adStratifyGroup.getNextAdLoaderStratifyGroup();
		}
		
		String unitRequestType;
		// Only hasParallel and isBiddingLayered choose the label. Example: groups holding 1 then 3
		// loaders with no compare group give hasParallel true, so "串并行". A chain of single-loader
		// groups under a bidding head with a compare group gives "并行".
		if (hasParallel) {
			if (isBiddingLayered) {
				unitRequestType = "混合串并行";
			} else {
				unitRequestType = "串并行";
			}
		} else {
			if (isBiddingLayered) {
				unitRequestType = "并行";
			} else {
				unitRequestType = "串行";
			}
		}
		
		getSessionState(sessionId).setUnitRequestType(unitRequestType);
	}

	public String getDebugMessage() {
		if (this.debugMessage == null) {
			this.debugMessage = new StringBuilder("");
		}
		return this.debugMessage.toString();
	}

	/** 将指定调试信息添加到StringBuilder，仅当调试模式才会执行 */
	public String appendDebugMessage(String message) {
		if (!SceneAdSdk.isDebug()) {
			// Outside debug mode the buffer is never written, so getDebugMessage stays empty and
			// this fixed notice is returned instead.
			return "非测试环境不输出";
		}

		if (this.debugMessage == null) {
			this.debugMessage = new StringBuilder("");
		}

		this.debugMessage.append(message);
		this.debugMessage.append("\n");

		return this.debugMessage.toString();
	}
	
	private SessionState getSessionState(String sessionId) {
		// Any session id not seen before gets an empty SessionState. Counters and getters
		// therefore never see null, even for unknown ids.
		SessionState sessionState;
		if (sessionStates.containsKey(sessionId)) {
			sessionState = sessionStates.get(sessionId);
		} else {
			sessionState = new SessionState();
			sessionStates.put(sessionId, sessionState);
		}
		return sessionState;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getVAdPosId() {
		return this.vAdPosId;
	}

	/**
	 * 包装广告listener，加载成功或失败时重置加载状态
	 */
	public void setAdListener(IAdListener adListener) {
		// The field always holds a new wrapper, even when the argument is null. Each override
		// first runs the adapter's handling, then clears the loading flag.
		this.adListener = new AdListenerAdapter(adListener) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				resetLoading();
			}

			@Override
			public void onAdFailed(String msg) {
				super.onAdFailed(msg);
				resetLoading();
			}
		};
	}

	/**
	 * 更新上下文广告路径
	 * @param adPath 广告路径
	 */
	public void updateAdPath(SceneAdPath adPath) {

		if (adPath == null) {
			// A null path is ignored with a warning, and the request keeps its previous path.
			LogUtils.logw(null, "updateAdPath: path is null");
			return;
		}

		LogUtils.logi(null, "updateAdPath,entrance : " + adPath.getActivityEntrance()
				+ ", source : " + adPath.getActivitySource());
		this.request.setAdPath(adPath);
	}

	private void createStratifyGroup(String sessionId, PositionConfigBean configBean) {

		// With no ad config the existing chain is left untouched.
		if (configBean.getAdConfig() == null) {
			return;
		}

		if (this.stratifyGroup != null) {
			// The old chain is destroyed before it is replaced, so its loaders do not keep running
			// unreferenced.
			this.stratifyGroup.destroy();
		}
		// Example: load() stamped 10000 and the config arrives at 10300, so the factory gets 300.
		long timeInterval = System.currentTimeMillis() - this.lastLoadTime;

		this.stratifyGroup = StratifyGroupFactory.createLoaderStratifyGroup(sessionId,pushCacheMode,this.context, this,
				this.adPositionId, configBean, this.adListener, this.workerParams,this.request, timeInterval);
	}

	public int getAdLoaderStratifyGroupCount() {

		// Counts the linked groups: a null head gives 0, and three linked groups give 3.
		int i = 0;
		AdLoaderStratifyGroup adStratifyGroup = this.stratifyGroup;

		while (adStratifyGroup != null) {

			++i;
			adStratifyGroup = adStratifyGroup.getNextAdLoaderStratifyGroup();
		}

		return i;
	}

	public void load() {

		// This check comes before the loading compareAndSet, so failing here leaves the flag as it
		// was.
		if (!SceneAdSdk.hasSdkInit()) {
			if (this.adListener != null) {
				this.adListener.onAdFailed("pleases init sdk first");
			}
			return;
		}

		if (isDestroy()) {
			LogUtils.loge(AdWorker.AD_LOG_TAG, "AdWorker 已经执行destroy() 了");
			return;
		}

		// Only one caller can flip false to true. Overlapping calls return here until a callback
		// or the timeout resets the flag.
		if (!loading.compareAndSet(false, true)) {

			LogUtils.loge(AdWorker.AD_LOG_TAG, "当前 AdWorker 正在加载中，拦截load重复加载");
			return;
		}

		// 如果失败的广告源占比为100%，那么要允许加载下一个广告源
		if (!allAdLoaderLoadError()) {

			// 判断当前是否已经有广告源填充成功且还未使用
			final AdLoader adLoader = getSucceedLoader();
			// The flag was just set to true. The wrapped onAdLoaded below resets it, so the next
			// load() is not blocked.
			if (adLoader != null && !adLoader.isHasTransferShow()) {

				LogUtils.loge(AdWorker.AD_LOG_TAG, "当前 AdWorker 有广告填充但未展示，拦截load重复加载");

				//请求成功后也回调
				if(this.adListener!=null){
					this.adListener.onAdLoaded();
				}

				return;
			}
		}

		// Stamped only after the guards pass; createStratifyGroup measures the elapsed interval
		// from here.
		this.lastLoadTime = System.currentTimeMillis();

		final PositionConfigBean posConfig = AdConfigStore.getAdRule(this.adPositionId);
		// The cache path is tried only when the position rule is already held locally in
		// AdConfigStore.
		if (posConfig != null) {

			// 如果有缓存，就直接执行缓存逻辑
			this.vAdPosId = posConfig.getVAdPosId();

			if (TextUtils.isEmpty(this.vAdPosId)) {
				this.cacheKey = this.adPositionId;
			} else {
				this.cacheKey = this.vAdPosId;
			}

			final AdLoader cacheAd = AdCacheManager.getInstance().getCache(this.cacheKey);
			if (cacheAd != null) {

				AdStratifyParams adStratifyParams = new AdStratifyParams();
				adStratifyParams.setTargetWorker(this);
				adStratifyParams.setAdPositionID(this.adPositionId);
				adStratifyParams.setListener(this.adListener);
				adStratifyParams.setContext(this.context);
				adStratifyParams.setAdWorkerParams(this.workerParams);
				adStratifyParams.setStgId(posConfig.getStgId());
				adStratifyParams.setSessionId(cacheAd.getSessionId());
				adStratifyParams.setAdPositionType(posConfig.getAdPositionType());

				final AdWorker adWorker = cacheAd.getTargetWorker();
				if (adWorker != null) {
					// The worker that originally filled the cached loader is flagged too, so both
					// report isCacheMode true.
					adWorker.cacheMode = true;
				}

				// Reuses the cached loader's session id rather than creating a new one. The old chain
				// is destroyed before it is replaced, as in createStratifyGroup.
				if (this.stratifyGroup != null) {
					this.stratifyGroup.destroy();
				}
				// This chain wraps only the cached loader; no config fetch or new session happens
				// on this path.
				this.stratifyGroup = CacheStratifyGroup.newForCache(adStratifyParams, cacheAd);
				this.cacheMode = true;

				// 记录广告调试信息
				this.appendDebugMessage("广告源：" + cacheAd.getSource().getSourceType());
				this.appendDebugMessage("策略中的优先级：" + cacheAd.getPriorityS());
				this.appendDebugMessage("优先级中的权重：" + cacheAd.getWeightL());
				this.appendDebugMessage("是否从缓存获取：" + true);
				this.appendDebugMessage("广告源ID：" + cacheAd.getPositionId());

				this.stratifyGroup.load();
				return;
			}
		}

		LogUtils.logv(AdWorker.AD_LOG_TAG, this.adPositionId + "广告配置开始请求数据");

		// Each config fetch gets a new session id. Its start time is recorded so the callbacks can
		// compute durations for it.
		String sessionId = AdStatistics.randomSessionId();
		SessionState sessionState = getSessionState(sessionId);
		sessionState.setStartRequestTimeMillis(System.currentTimeMillis());

		final PositionConfigCallback configCallback = new ConfigCallback(sessionId);
		// The fetch result arrives asynchronously in the ConfigCallback bound to this session id.
		ConfigFetcher.getInstance(this.context).fetchPositionConfig(this.adProductId, this.adPositionId, configCallback);
	}

	class ConfigCallback implements PositionConfigCallback {
		
		/**
		 * All statistics and counters from this callback go to the session created by the load()
		 * that issued the fetch.
		 */
		private final String sessionId;
		
		public ConfigCallback(String sessionId) {
			this.sessionId = sessionId;
		}

		@Override
		public void onGetConfigSuccess(final PositionConfigBean configBean) {

			// destroy() sets the flag before tearing down, so a config that arrives after destroy
			// is dropped here.
			if (isDestroy()) {
				return;
			}

			int adPositionType = configBean.getAdPositionType();
			// The timeout for this ad type comes from global config and is recorded as the
			// stratify best waiting in each statistics bean.
			int overTime = SceneAdConfigManager.getInstance().getGlobalConfigByAdType(adPositionType).overTime;

			SessionState sessionState = getSessionState(sessionId);
			
			final long startRequestTimeMillis = sessionState.getStartRequestTimeMillis();

			// 如果广告位配置为空，就执行广告位配置为空的回调
			if (configBean.isEmpty() && !TextUtils.isEmpty(configBean.getStgId())) {

				AdStatisticsBean adStatisticsBean = new AdStatisticsBean();
				adStatisticsBean.setSessionId(sessionId);
				adStatisticsBean.setAdPosId(adPositionId);
				adStatisticsBean.setAdPosDbId(configBean.getCpAdPosId());
				adStatisticsBean.setvAdPosId(configBean.getVAdPosId());
				adStatisticsBean.setAdPosName(configBean.getAdPosName());
				adStatisticsBean.setAdPositionType(configBean.getAdPositionType());
				adStatisticsBean.setStartRequestTime(startRequestTimeMillis);
				// "0" marks a config served from cache; otherwise "1".
				adStatisticsBean.setStgType(configBean.isCache() ? "0" : "1");
				adStatisticsBean.setStgId(configBean.getStgId());
				adStatisticsBean.setFinishRequestTime(System.currentTimeMillis());
				adStatisticsBean.setConfigResultCode(0);
				adStatisticsBean.setStratifyBestWaiting(overTime);
				AdStatistics.doAdRequestStatistic(adStatisticsBean);
				ThreadUtils.runInUIThread(() -> notifyAdFailed(configBean));
				return;
			}

			long startRequestAdSourceTime = System.currentTimeMillis();
			// uploadAdUnitRequestEvent later measures the unit request duration from this
			// timestamp.
			sessionState.setStartRequestAdSourceTimeMillis(startRequestAdSourceTime);
			AdStatisticsBean unitRequestAdBean = new AdStatisticsBean();
			unitRequestAdBean.setSessionId(sessionId);
			unitRequestAdBean.setAdPosId(adPositionId);
			unitRequestAdBean.setAdPosDbId(configBean.getCpAdPosId());
			unitRequestAdBean.setvAdPosId(configBean.getVAdPosId());
			unitRequestAdBean.setAdPosName(configBean.getAdPosName());
			unitRequestAdBean.setAdPositionType(configBean.getAdPositionType());

			unitRequestAdBean.setStartRequestTime(startRequestAdSourceTime);
			unitRequestAdBean.setStgType("1");
			unitRequestAdBean.setStgId(configBean.getStgId());
			unitRequestAdBean.setStratifyBestWaiting(overTime);

			ArrayList<PositionConfigBean.PositionConfigItem> adConfig = configBean.getAdConfig();
			if (adConfig != null && adConfig.size() > 0) {
				// The priority recorded is that of the last config item.
				unitRequestAdBean.setPriority(String.valueOf(adConfig.get(adConfig.size() - 1).getPriorityS()));
			}

			// This bean is uploaded with a fill count of 0 when no loader fills in this session.
			sessionState.setAdUnitRequestBean(unitRequestAdBean);

			AdStatisticsBean adStatisticsBean = new AdStatisticsBean();
			adStatisticsBean.setSessionId(sessionId);
			adStatisticsBean.setAdPosId(adPositionId);
			adStatisticsBean.setAdPosDbId(configBean.getCpAdPosId());
			adStatisticsBean.setvAdPosId(configBean.getVAdPosId());
			adStatisticsBean.setAdPosName(configBean.getAdPosName());
			adStatisticsBean.setAdPositionType(configBean.getAdPositionType());
			adStatisticsBean.setStartRequestTime(startRequestTimeMillis);
			adStatisticsBean.setStgType(configBean.isCache() ? "0" : "1");
			adStatisticsBean.setStgId(configBean.getStgId());
			adStatisticsBean.setFinishRequestTime(System.currentTimeMillis());
			adStatisticsBean.setConfigResultCode(0);
			adStatisticsBean.setStratifyBestWaiting(overTime);
			AdStatistics.doAdRequestStatistic(adStatisticsBean);
			appendDebugMessage("产品位ID：" + adProductId);
			appendDebugMessage("物理位ID：" + adPositionId);
			appendDebugMessage("全局物理位ID：" + configBean.getCpAdPosId());
			appendDebugMessage("虚拟广告位ID：" + configBean.getVAdPosId());
			appendDebugMessage("广告位名称：" + configBean.getAdPosName());
			appendDebugMessage("策略ID：" + configBean.getStgId());

			LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + adProductId + "，物理位ID：" + adPositionId + "广告配置请求成功");
			LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + adProductId + "，物理位ID：" + adPositionId + "广告配置间隔时间:" + configBean.getIntervalTime() + "秒");
			if (configBean.getAdConfig() != null) {
				LogUtils.logd(AdWorker.AD_LOG_TAG, "产品位ID：" + adProductId + "，物理位ID：" + adPositionId + "广告配置数组:" + configBean.getAdConfig().toString());
			}

			vAdPosId = configBean.getVAdPosId();
			if (TextUtils.isEmpty(vAdPosId)) {//如果虚拟广告位ID为空，默认使用物理广告位ID作为缓存key
				cacheKey = adPositionId;
			} else {
				cacheKey = vAdPosId;
			}

			// This runs after cacheKey is set; it destroys any previous chain and asks the factory
			// for a new one.
			createStratifyGroup(sessionId, configBean);

			if (stratifyGroup == null) {
				LogUtils.loge(AdWorker.AD_LOG_TAG, "产品位ID：" + adProductId + "，物理位ID：" + adPositionId + "，广告配置解析获取loader为空");
				// The failure callback runs through the wrapped listener, so loading is reset.
				ThreadUtils.runInUIThread(this::notifyLoaderEmpty);
				AdErrorStat.getIns(context).doAdErrorStat(2,adPositionId,"", "", "广告配置解析获取loader为空");
				return;
			}

			startLoadTime = System.currentTimeMillis();

			// This must follow createStratifyGroup, because it walks the new chain.
			updateUnitRequestType(sessionId);

			LogUtils.logd(AdWorker.AD_LOG_TAG, "开始第一个广告分层组加载 物理位ID:" + adProductId);
			stratifyGroup.load();

			// 如果广告组超过指定超时时间还没回调，那么也重新允许发起广告请求
			int groupCount = getAdLoaderStratifyGroupCount();
			ThreadUtils.runInUIThreadDelay(new Runnable() {
				@Override
				public void run() {
					loading.compareAndSet(true, false);
				}
			}, stratifyGroup.getBestWaiting() * groupCount);
		}

		private void notifyAdFailed(PositionConfigBean configBean) {
			// The position name serves as both the debug text and the failure message.
			appendDebugMessage(configBean.getAdPosName());

			if (adListener != null) {
				adListener.onAdFailed(configBean.getAdPosName());
			}
		}

		private void notifyLoaderEmpty() {
			if (adListener != null) {
				adListener.onAdFailed("产品位ID：" + adProductId + "，物理位ID：" + adPositionId + "，广告配置解析获取loader为空");
			}
		}

		@Override
		public void onGetConfigFail(int code, String msg) {

			if (isDestroy()) {
				return;
			}

			SessionState sessionState = getSessionState(sessionId);
			
			final long startRequestTimeMillis = sessionState.getStartRequestTimeMillis();

			LogUtils.loge(null, adPositionId + msg);

			// Elapsed time since load() started this session, logged only.
			long take =  System.currentTimeMillis() - startRequestTimeMillis;
			LogUtils.logi(null, "请求广告" + adPositionId +"配置耗时： " + take);

			AdStatisticsBean adStatisticsBean = new AdStatisticsBean();
			adStatisticsBean.setSessionId(sessionId);
			adStatisticsBean.setAdPosId(adPositionId);
			adStatisticsBean.setStartRequestTime(startRequestTimeMillis);
			adStatisticsBean.setFinishRequestTime(System.currentTimeMillis());
			adStatisticsBean.setStgType("1");
			adStatisticsBean.setConfigResultCode(code);
			adStatisticsBean.setConfigResultMessage(msg);
			AdStatistics.doAdRequestStatistic(adStatisticsBean);
			AdErrorStat.getIns(context).doAdErrorStat(3,adPositionId,"", "", msg);
			ThreadUtils.runInUIThread(() -> notifyFailed(msg));
		}

		private void notifyFailed(String msg) {
			appendDebugMessage(msg);
			if (adListener != null) {
				adListener.onAdFailed(msg);
			}
		}
	}

	public void addAdLoadedSuccessCount(String sessionId) {
		
		SessionState sessionState = getSessionState(sessionId);
		// Fill count per session; uploadAdUnitRequestEvent reports it as the fill count.
		sessionState.setAdLoadedSuccessCount(sessionState.getAdLoadedSuccessCount() + 1);
	}

	public void loadPushCache() {
		// The flag stays set for every later load of this worker.
		this.pushCacheMode = true;
		load();
	}

	public AdSource getAdSource() {
		AdLoader adLoader = getSucceedLoader();
		return adLoader != null ? adLoader.getSource() : null;
	}

	public void uploadAdUnitRequestEvent(String sessionId) {
		SessionState sessionState = getSessionState(sessionId);
		
		boolean hasUploadSource = sessionState.isHasUploadAdUnitRequestEvent();
		int adLoadedSuccessCount = sessionState.getAdLoadedSuccessCount();
		int unitRequestNum = sessionState.getUnitRequestNum();
		String unitRequestType = sessionState.getUnitRequestType();
		AdStatisticsBean adUnitRequestBean = sessionState.getAdUnitRequestBean();
		
		// Each session uploads at most once, since the flag is set after a successful upload.
		if (!hasUploadSource) {
			AdLoader adLoader = getSucceedLoader();

			if (adLoader != null) {
				AdStatisticsBean adStatisticsBean = adLoader.getStatisticsAdBean();
				adStatisticsBean.setFillCount(adLoadedSuccessCount);
				adStatisticsBean.setUnitRequestNum(unitRequestNum);
				adStatisticsBean.setUnitRequestType(unitRequestType);
				
				long requestAdSourceTime = sessionState.getStartRequestAdSourceTimeMillis();
				// Example: ad-source start 1000 and loader finish 1450 give a take of 450.
				long take = adStatisticsBean.getFinishRequestTime() - requestAdSourceTime;
				AdStatistics.adUnitRequestStatistic(adStatisticsBean, take);
				sessionState.setHasUploadAdUnitRequestEvent(true);
			}else {
				// Without a stored bean nothing is sent and the flag stays false, so a later call
				// can still upload.
				if (adUnitRequestBean != null) {
					adUnitRequestBean.setFillCount(0);
					adUnitRequestBean.setUnitRequestNum(unitRequestNum);
					adUnitRequestBean.setUnitRequestType(unitRequestType);
					adUnitRequestBean.setFinishRequestTime(System.currentTimeMillis());
					AdStatistics.adUnitRequestStatistic(adUnitRequestBean, adUnitRequestBean.getAdRequestTake());
					sessionState.setHasUploadAdUnitRequestEvent(true);
				}
			}
		}
	}

	public void addUnitRequestNum(String sessionId) {
		SessionState sessionState = getSessionState(sessionId);
		// Per-session count of unit requests, reported with the unit request event.
		sessionState.setUnitRequestNum(sessionState.getUnitRequestNum() + 1);
	}
	
	public int getUnitRequestNum(String sessionId) {
		SessionState sessionState = getSessionState(sessionId);
		return sessionState.getUnitRequestNum();
	}

	public String getUnitRequestType(String sessionId) {
		SessionState sessionState = getSessionState(sessionId);
		return sessionState.getUnitRequestType();
	}

	/**
	 * 获取已经成功填充的加载器
	 */
	public AdLoader getSucceedLoader() {

		if (this.stratifyGroup != null) {
			// A bidding chain resolves its winner through its own getAdWorkerSucceedLoader instead
			// of the generic lookup.
			if (this.stratifyGroup instanceof AdBiddingStratifyGroup){
				return ((AdBiddingStratifyGroup)this.stratifyGroup).getAdWorkerSucceedLoader();
			}
			return this.stratifyGroup.getSucceedLoader();
		}

		return null;
	}

	public String getPosition() {
		return this.adPositionId;
	}

	public void show(Activity activity) {

		// -1 is passed through as the time when the caller gives none.
		this.show(activity, -1);
	}

	public void show(final Activity activity, final int timeInSeconds) {

		// Display always runs on the UI thread, and the destroyed check happens there, not in the
		// caller's thread.
		ThreadUtils.runInUIThread(() -> showInternal(activity, timeInSeconds));
	}

	private void showInternal(Activity activity, int timeInSeconds) {

		if (this.isDestroy()) {
			return;
		}

		if (this.stratifyGroup != null) {
			this.stratifyGroup.show(activity, timeInSeconds);
		}
	}

	public NativeAd<?> getNativeADData() {

		final AdLoader adLoader = getSucceedLoader();
		return adLoader != null ? adLoader.getNativeADData() : null;
	}

	public AdWorkerParams getParams() {
		return workerParams;
	}

	/** 清理资源 */
	public void destroy() {

		LogUtils.logd(AdWorker.AD_LOG_TAG + "_StratifyGroup_", this + "执行了destroy");

		// The flag is set first, so pending config callbacks and later load or show calls stop,
		// even when the chain below is kept.
		this.destroyed.set(true);

		// The chain is torn down unless a filled ad waits that was not passed to show yet: then only
		// the flag is set and the group is kept. Loaders still loading with no fill are released.
		if (!this.allAdLoaderLoadError()) {

			// 判断当前是否已经有广告源填充成功且还未使用
			final AdLoader adLoader = this.getSucceedLoader();
			if (adLoader != null && !adLoader.isHasTransferShow()) {

				return;
			}
		}

		// Context and params are released only together with the chain; they stay when a filled ad
		// is kept.
		if (this.stratifyGroup != null) {

			this.stratifyGroup.destroy();
			this.stratifyGroup = null;
		}

		this.context = null;
		this.workerParams = null;
	}

	public boolean allAdLoaderLoadError() {

		// With no chain at all the result is true, so load() skips the filled-but-unshown check.
		if (this.stratifyGroup == null) {
			return true;
		}

		AdLoaderStratifyGroup adLoaderStratifyGroup = this.stratifyGroup;
		while (adLoaderStratifyGroup != null) {

			// A single group that still has a loader not in error makes the whole chain count as
			// not failed.
			if (!adLoaderStratifyGroup.allAdLoaderLoadError()) {
				return false;
			}

			adLoaderStratifyGroup = adLoaderStratifyGroup.getNextAdLoaderStratifyGroup();
		}

		return true;
	}

	public boolean isDestroy() {
		return this.destroyed.get();
	}

	public long getStartLoadTime() {
		return this.startLoadTime;
	}

	public boolean isReady() {
		// Ready means some loader in the chain has filled, whether or not it was shown.
		return this.getSucceedLoader() != null;
	}

	public boolean isSupportNativeRender() {
		// getSucceedLoader runs twice here; the null check guards only the first result.
		return getSucceedLoader() != null && getSucceedLoader().isSupportNativeRender();
	}

	public AdInfo getAdInfo() {
		AdLoader adLoader = getSucceedLoader();
		if (adLoader != null) {
			return adLoader.getAdInfo();
		}
		return null;
	}

	private void resetLoading() {
		// Clears the flag only when it is set; a second callback or the timeout finding it false
		// is a no-op.
		this.loading.compareAndSet(true, false);
	}
}
