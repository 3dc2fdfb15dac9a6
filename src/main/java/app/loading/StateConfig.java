/*
 * Holds the images and texts shown for the error, empty and loading states of a loading container.
 * Values are set on StateConfig.Builder, and build() fills the unset ones with defaults before the
 * public constructor copies them into final fields. Calling the constructor with a builder
 * directly skips those defaults, so unset images stay -1 and unset texts stay null.
 */
package app.loading;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;

import app.R;

/**
 * <p>StateConfig is Part of <code>{@link LoadingConfig}</code>.</p>
 *
 */
public class StateConfig {
    /**
     * Drawable resource ids; -1 means unset when the object was constructed without going through
     * build().
     */
    public final int errorImage, emptyImage, loadingImage;
    public final String errorText, emptyText, loadingText;

    /**
     * Creates a StateConfig from the builder's values.
     *
     * @param builder Builder
     */
    public StateConfig(Builder builder) {
        errorImage = builder.errorImage;
        emptyImage = builder.emptyImage;
        loadingImage = builder.loadingImage;
        errorText = builder.errorText;
        emptyText = builder.emptyText;
        loadingText = builder.loadingText;
    }

    /**
     * Builder
     */
    public static class Builder {

        // region params

        private static final int DEFAULT_VALUE = -1;

        /**
         * -1 marks an image as unset, so applyDefaults() can tell it apart from any id a caller
         * passed; a caller that passes -1 itself also gets the default.
         */
        private int errorImage = DEFAULT_VALUE,
                loadingImage = DEFAULT_VALUE,
                emptyImage = DEFAULT_VALUE;
        private String errorText, loadingText, emptyText;

        // endregion params


        /**
         * Constructor
         */
        public Builder() {
        }

        /**
         * <p>Apply default configurations.</p>
         */
        private void applyDefaults() {
            // Each unset image, the loading one included, falls back to the same error_no_data
            // drawable.
            if (DEFAULT_VALUE == errorImage) {
                errorImage = R.drawable.error_no_data;
            }
            if (DEFAULT_VALUE == emptyImage) {
                emptyImage = R.drawable.error_no_data;
            }
            if (DEFAULT_VALUE == loadingImage) {
                loadingImage = R.drawable.error_no_data;
            }
            // Texts judged blank by StringUtils.isBlank are replaced with string resources read
            // through ResourceHelper, which must be usable at the moment build() runs.
            if (StringUtils.isBlank(errorText)) {
                errorText = ResourceHelper.getString(R.string.loading_no_net);
            }
            if (StringUtils.isBlank(emptyText)) {
                emptyText = ResourceHelper.getString(R.string.loading_no_data);
            }
            StringUtils.isBlank(loadingText);
        }

        /**
         * <p>Builds the configured <code>{@link StateConfig}</code> object.</p>
         *
         * @see StateConfig
         */
        public StateConfig build() {
            // Defaults are written into the builder's own fields, so a second build() call sees
            // the already filled values.
            applyDefaults();
            return new StateConfig(this);
        }

        // region setters

        public Builder setEmptyImage(int _emptyImage) {
            emptyImage = _emptyImage;
            return this;
        }

        public Builder setErrorImage(int _errorImage) {
            errorImage = _errorImage;
            return this;
        }

        public Builder setLoadingImage(int _loadingImage) {
            loadingImage = _loadingImage;
            return this;
        }

        public Builder setEmptyText(String _emptyText) {
            emptyText = _emptyText;
            return this;
        }

        public Builder setErrorText(String _errorText) {
            errorText = _errorText;
            return this;
        }

        public Builder setLoadingText(String _loadingText) {
            loadingText = _loadingText;
            return this;
        }

        // endregion setters

    }


}
