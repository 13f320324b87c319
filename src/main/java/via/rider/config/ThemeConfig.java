/*
 * Models a theme definition read from JSON: a version, lists of color and image entries, a map
 * style path and an expiration range. Jackson builds it and its three nested types through their
 * annotated constructors, and the getters return the parsed lists and objects directly. Unlike the
 * other config classes here, it is not Serializable and its getters carry no key annotations.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ThemeConfig {

    private List<ThemeColor> mColors;
    private DateRange mExpirationDate;
    private List<ThemeImage> mImages;
    private String mMapStylePath;
    private String mVersion;


    /**
     * Package-private, so code outside this package gets instances from Jackson rather than by
     * calling new. The mapStyle key fills the field that getMapStylePath returns.
     */
    @JsonCreator
    ThemeConfig(@JsonProperty("version") String version,
                @JsonProperty("images") List<ThemeImage> images,
                @JsonProperty("colors") List<ThemeColor> colors,
                @JsonProperty("mapStyle") String mapStyle,
                @JsonProperty("expirationDateRange") DateRange expirationDate) {
        mVersion = version;
        mImages = images;
        mColors = colors;
        mMapStylePath = mapStyle;
        mExpirationDate = expirationDate;
    }

    public List<ThemeColor> getColors() {
        return mColors;
    }

    public DateRange getExpirationDateRange() {
        return mExpirationDate;
    }

    public List<ThemeImage> getImages() {
        return mImages;
    }

    public String getMapStylePath() {
        return mMapStylePath;
    }

    public String getVersion() {
        return mVersion;
    }

    public static class ThemeColor {

        private String mName;
        private String mValue;

        @JsonCreator
        public ThemeColor(@JsonProperty("name") String name,
                          @JsonProperty("value") String value) {
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class ThemeImage {

        private String mFilePath;
        private String mImageName;

        @JsonCreator
        public ThemeImage(@JsonProperty("appImageName") String imageName,
                          @JsonProperty("s3Path") String filePath) {
            mImageName = imageName;
            mFilePath = filePath;
        }

        /**
         * Equality looks only at the image name. Two entries with the same name and different
         * paths are equal, two null names count as equal, and the exact class must match, so a
         * subclass instance is never equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && ThemeImage.class == obj.getClass()) {
                final ThemeImage other = (ThemeImage) obj;

                if (mImageName != null) {
                    return mImageName.equals(other.mImageName);
                } else {
                    return other.mImageName == null;
                }
            }
            return false;
        }

        @JsonProperty("value")
        public String getFilePath() {
            return mFilePath;
        }

        @JsonProperty("name")
        public String getImageName() {
            return mImageName;
        }

        /**
         * Combines name and path as 31 * nameHash + pathHash, with a null counting as 0.
         */
        @Override
        public int hashCode() {
            int result = mImageName != null ? mImageName.hashCode() : 0;
            result = 31 * result + (mFilePath != null ? mFilePath.hashCode() : 0);
            return result;
        }
    }

    /**
     * Both bounds are longs that default to 0 when their key is missing, and the constructor does
     * not check that start comes before end.
     */
    public static class DateRange {

        private long end;
        private long start;

        @JsonCreator
        public DateRange(@JsonProperty("start") long start,
                         @JsonProperty("end") long end) {
            this.start = start;
            this.end = end;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

    }

}
