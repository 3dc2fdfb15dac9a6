package app.loading;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorletix.android.renlebex.client.RequestType;
import com.xcds.privacy.PrivacyStorage;

/**
 * LoadingConfig
 *
 */
public final class LoadingConfig {


	/** Context */
	public final Context context;
	
	/**
	 * Always non-null after build(): a null request type becomes POST.
	 */
	public final RequestType requestType;
	/**
	 * All four flags are false unless their setters are called.
	 */
	public final boolean cancelable, showLoadingOnly, cacheable, autoLoad;
	/**
	 * Never empty after build(): an empty or null path becomes the "test" folder under the storage
	 * directory.
	 */
	public final String cachePath;

	// loading begin
	/** Whether a loading container has been set */
	public final boolean loadingEnabled;
	/** The id of loading container **/
	public final int loadingContainerId;
	/**
	 * Null unless setLoadingContainer was called, along with loadingContainerId and stateConfig.
	 */
	public final FragmentManager fragmentManager;
	/** configurations of different states: EMPTY, LOADING, ERROR... */
	public final StateConfig stateConfig;
	// loading end


	/**
	 * Create the LoadingConfig instances from Context directly.
	 * @param _context Context
	 * @return LoadingConfig
	 */
	public static LoadingConfig create(Context _context) {
		// Same as building a fresh Builder: POST request, default cache path, all flags false and
		// no loading container.
		return new Builder(_context).build();
	}
	
	/**
	 * Copies the builder's values once; later setter calls on the builder do not change this
	 * instance.
	 */
	private LoadingConfig(Builder builder) {
		context = builder.context;
		requestType = builder.requestType;
		cancelable = builder.cancelable;
		showLoadingOnly = builder.showLoadingOnly;
		cacheable = builder.cacheable;
		autoLoad = builder.autoLoad;
		cachePath = builder.cachePath;
		// loading begin
		loadingEnabled = builder.loadingEnabled;
		loadingContainerId = builder.loadingContainerId;
		fragmentManager = builder.fragmentManager;
		stateConfig = builder.stateConfig;
		// loading end
	}

	/**
	 * Builder
	 *
	 */
	public static class Builder {
		private static final RequestType DEFAULT_REQUEST_TYPE = RequestType.POST;

		private Context context;
		private RequestType requestType;
		private boolean cancelable, showLoadingOnly, cacheable, autoLoad;
		private String cachePath;

		// loading begin
		/** Whether a loading container has been set. Default is false. */
		private boolean loadingEnabled = false;
		/** The id of loading container **/
		private int loadingContainerId ;
		private FragmentManager fragmentManager;
		/** configurations of different states: EMPTY, LOADING, ERROR... */
		private StateConfig stateConfig;
		// loading end

		/**
		 * Instantiates a new Builder.
		 *
		 * @param _context {@link android.content.Context}
		 */
		public Builder(Context _context) {
			context = _context;
		}
		
		/**
		 * Fills in only the values the caller left null or empty, so explicit settings are kept.
		 */
		private void applyDefaults() {

			// requestType
			if (requestType == null) {
				requestType = DEFAULT_REQUEST_TYPE;
			}

			// cachePath
			if (TextUtils.isEmpty(cachePath)) {
				// Built from the storage directory each time build() runs without a path, so it
				// follows that directory's current location.
				cachePath = PrivacyStorage.getInstance().getStorageDir().getAbsolutePath() + "/test/";
			}

		}
		
		/**
		 * Builds the configured <code>{@link LoadingConfig}</code> object.
		 */
		public LoadingConfig build () {
			// Defaults are applied here, so a Builder that is built twice keeps the defaults from
			// the first build.
			applyDefaults();
			return new LoadingConfig(this);
		}

		// region param cachePath

		/**
		 * <p>Sets the cache path. If empty, a "test" folder in the storage directory is used.</p>
		 *
		 * @param _cachePath path of cache
		 * @return Builder
		 */
		public Builder setCachePath(String _cachePath) {
			cachePath = _cachePath;
			return this;
		}

		// endregion

		// region param cacheable

		public Builder setCacheable(boolean _cacheable) {
			cacheable = _cacheable;
			return this;
		}

		// endregion

		// region param CancelableFlag

		public Builder setCancelable(boolean _cancelable) {
			cancelable = _cancelable;
			return this;
		}

		// endregion

		// region param requestType

		/**
		 * Sets the <code>{@link RequestType}</code> of this request. Default is
		 * {@link RequestType#POST} if not set by user.
		 *
		 * @param _requestType {@link RequestType}
		 * @return Builder
		 * @see RequestType
		 */
		public Builder setRequestType(RequestType _requestType) {
			requestType = _requestType;
			return this;
		}

		// endregion

		// region param LoadingEnabled

		/**
		 * Disable the loading container.
		 * @return Builder
		 * @deprecated
		 */
		@Deprecated
		public Builder disableLoading() {
			// Leaves any container id, FragmentManager and StateConfig set earlier in place; only
			// the flag is cleared.
			loadingEnabled = false;
			return this;
		}

		/**
		 * <p>Enables loading into the given container.</p>
		 * @param _loadingContainerId The id of loading details container in layout.
		 * @param _fragmentManager FragmentManager
		 * @param _stateConfig StateConfig, or null for a new one
		 * @return Builder
		 */
		public Builder setLoadingContainer(int _loadingContainerId,
										   FragmentManager _fragmentManager,
										   StateConfig _stateConfig) {
			// Zero or negative ids are rejected before any field changes, so a failed call leaves
			// the builder as it was.
			if (_loadingContainerId <= 0) {
				throw new IllegalArgumentException(
						"_loadingContainerId must have id in layout");
			}
			if (_fragmentManager == null) {
				throw new IllegalArgumentException(
						"_fragmentManager must not be null");
			}

			// Loading is enabled only after both checks pass.
			loadingEnabled = true;
			loadingContainerId = _loadingContainerId;
			fragmentManager = _fragmentManager;
			if (_stateConfig == null) {
				// built directly from a fresh builder, without applying defaults
				_stateConfig = new StateConfig(new StateConfig.Builder());
			}
			// A StateConfig built this way keeps -1 images and null texts, because its builder's
			// defaults are never applied.
			stateConfig = _stateConfig;

			return this;
		}
		// endregion

		/**
		 * @param _autoLoad Default is false.
		 * @return Builder
		 */
		public Builder setAutoLoad(boolean _autoLoad) {
			autoLoad = _autoLoad;
			return this;
		}

		/**
		 * @param _showLoadingOnly Default is false.
		 * @return Builder
		 */
		public Builder setShowLoadingOnly(boolean _showLoadingOnly) {
			showLoadingOnly = _showLoadingOnly;
			return this;
		}
	}

}
