/*
 * Holds the top-level customization settings parsed from JSON: hidden drawer items, feature
 * settings, an Instagram username and the nested template settings. Jackson builds it through the
 * annotated constructor, and each getter carries the same key, so serializing it writes the input
 * key names back. There are no setters, so a parsed instance keeps the references it was given.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import via.rider.model.DrawerItem;

public class CustomizationConfig implements Serializable {
    private final ArrayList<DrawerItem> menuItemsToHide;
    private final AppConfig features;
    private final String instagramUsername;
    private final TemplateConfigs templates;

    @JsonCreator
    public CustomizationConfig(@JsonProperty("menu_items_to_hide") ArrayList<DrawerItem> menuItemsToHide,
                      @JsonProperty("features") AppConfig features,
                      @JsonProperty("instagram_username") String instagramUsername,
                      @JsonProperty("templates") TemplateConfigs templates) {
        this.menuItemsToHide = menuItemsToHide;
        this.features = features;
        this.instagramUsername = instagramUsername;
        this.templates = templates;
    }

    @JsonProperty("features")
    public AppConfig getFeatures() {
        return features;
    }

    @JsonProperty("instagram_username")
    public String getInstagramUsername() {
        return instagramUsername;
    }

    /**
     * Returns the stored list itself, not a copy; a missing key gives null rather than an empty
     * list.
     */
    @JsonProperty("menu_items_to_hide")
    public ArrayList<DrawerItem> getMenuItemsToHide() {
        return menuItemsToHide;
    }

    @JsonProperty("templates")
    public TemplateConfigs getTemplates() {
        return templates;
    }
}
