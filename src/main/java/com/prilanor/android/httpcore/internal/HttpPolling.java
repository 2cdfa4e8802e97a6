/*
 * Sends one request again and again through HttpDispatcher.sendSync, waiting so that sends start
 * about an interval apart. Polling stops when the callback says so, on an error, a discard or a
 * cancel, or when the poll count is reached. Each round sends a fresh copy of the request and
 * re-reads the PollingConfig from the callback. A null config falls back to PollingConfig.forever.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.CancelableRunnable;
import com.prilanor.android.logcat.Logcat;

/**
 * http请求轮询控制器<br>
 */
public class HttpPolling {
	private static final Logcat LOGGER = Logcat.forClass(HttpPolling.class);
	private final PollingConfig config;

	private HttpPolling(PollingConfig config) {
		this.config = config;
	}

	public static HttpPolling createDefault() {
		return create(PollingConfig.forever());
	}

	public static HttpPolling create(@Nullable PollingConfig config) {
		if (null != config) {
			return new HttpPolling(config);
		}
		return createDefault();
	}

	CancelableRunnable newExecutor(HttpRequest request, @NonNull PollCallback callback) {
		return new PollingExecutor(config.count, config.interval, request, callback);
	}

	/**
	 * callback call timing:<br>
	 * {@link #onNextPoll}, execute, onPolling, then onPollFinish.<br>
 	 */
	public interface PollCallback extends HttpCallback {

		/**
		 * 是否准备去执行当前请求
		 * @param times 当前第几次
		 * @param request http请求
		 * @return true：停止执行当前请求
		 */
		@WorkerThread
		boolean onNextPoll(int times, @NonNull HttpRequest request);

		/**
		 * 存在下一个轮询的机会
		 * @param response 执行完http请求后的响应
		 * @return true:停止轮询
		 */
		@WorkerThread
		boolean onPolling(@NonNull HttpResponse response);

		/**
		 * Receives the number of requests already sent when the count limit ends polling.
		 */
		@WorkerThread
		void onPollTimesUp(int times);

		/**
		 * Called once when the loop ends, with the last response, or with null if onNextPoll
		 * stopped polling before any send.
		 */
		@WorkerThread
		void onPollFinish(@Nullable HttpResponse response);

		@Nullable
		PollingConfig getConfig();
	}

	private static class PollingExecutor implements CancelableRunnable {
		/**
		 * Not final, because both are replaced whenever getConfig returns a non-null config.
		 */
		private int maxPolls;
		private int intervalMillis;
		private volatile HttpRequest request;
		private volatile boolean canceled;
		private PollCallback callback;

		private PollingExecutor(int maxPolls, int intervalMillis, HttpRequest request, PollCallback callback) {
			this.maxPolls = maxPolls;
			this.intervalMillis = intervalMillis;
			this.request = request;
			this.callback = callback;
		}

		@Override
		public void cancel() {
			// The flag catches a cancel that landed on a request already replaced by its copy.
			canceled = true;
			request.cancel();
		}

		@Override
		public void run() {
			HttpResponse response = null;
			long time = System.currentTimeMillis();
			int times = 0;
			while (true) {
				// times is post-incremented, so with maxPolls 3 onNextPoll sees 0, 1 and 2, and
				// onPollTimesUp receives 3 after the third send.
				if (callback.onNextPoll(times++, request)) break;
				response = HttpDispatcher.sendSync(request, callback);

				if (null == response || response.discarded || null != response.error || request.isCanceled()) break;

				LOGGER.debug("onPolling--->" + times);
				if (callback.onPolling(response)) break;

				if (times >= maxPolls) {
					LOGGER.error("onPollTimesUp--->" + times);
					callback.onPollTimesUp(times);
					break;
				}

				// 距上次请求开始的耗时
				time = System.currentTimeMillis() - time;
				// With a 1000 ms interval and a 300 ms round, the thread sleeps 700 ms. An
				// interruption only cuts the wait short, and polling goes on.
				if (time < intervalMillis && time > 0) {
					try {
						// 等待剩余的间隔时间
						Thread.sleep(Math.max(0, intervalMillis - time));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (request.isCanceled()) break;
				time = System.currentTimeMillis();
				request = HttpRequest.copyOf(request);
				if (canceled) break;

				// 更新一下动态配置
				PollingConfig newConfig = callback.getConfig();
				if (null != newConfig) {
					maxPolls = newConfig.count;
					intervalMillis = newConfig.interval;
				}
			}
			LOGGER.error("onPollFinished.");
			callback.onPollFinish(response);
		}
	}
}
