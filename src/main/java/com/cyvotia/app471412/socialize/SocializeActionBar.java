/*
 * Returns the view for a layout, wrapped in a Socialize action bar when social features are
 * enabled and a consumer key and secret are configured; otherwise it inflates the layout plain.
 * The entity it creates carries the key, name and metadata that FeedEntityLoader later reads. It
 * registers that loader class with Socialize before the bar is shown. An exception anywhere on the
 * social path is printed and leads to the same plain inflation.
 */
package com.cyvotia.app471412.socialize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.config.AppConfig;
import com.cyvotia.app471412.util.StringUtil;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeActionBar {

    public SocializeActionBar() {

    }

    public final static View showActionBar(Activity activity, int layoutId,
                                           String metaData, String key, String name) {

        ActionBarOptions options;

        try {

            AppConfig appConfig = SystemManager.getInstance().getConfigService().getConfig();
            if (appConfig.getSocialEnabled()) {

                String consumerKey = appConfig.getConsumerKey();
                String consumerSecret = appConfig.getConsumerSecret();
                String fbDevKey = appConfig.getThirdPartyKey();

                Entity entity = Entity.newInstance(key, name);
                entity.setMetaData(metaData);

                // The loader is registered on every call, before the credential check, so it is
                // set even when no bar is shown.
                Socialize.getSocialize().getConfig()
                        .setProperty("socialize.entity.loader",
                                FeedEntityLoader.class.getName());

                // Both the key and the secret must be non-blank; if either is blank, control falls
                // through to the plain layout.
                if (!StringUtil.isBlank(consumerKey)
                        && !StringUtil.isBlank(consumerSecret)) {

                    Socialize.getSocialize().getConfig()
                            .setSocializeCredentials(consumerKey, consumerSecret);

                    // The Facebook app id is optional, and the bar is still shown without it.
                    if (!StringUtil.isBlank(fbDevKey)) {
                        Socialize.getSocialize().getConfig()
                                .setFacebookAppId(fbDevKey);

                    }
                    options = new ActionBarOptions();
                    options.setAddScrollView(false);

                    return Socialize.getSocializeUI().showActionBar(activity,
                            layoutId, entity, options, null);


                }


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Reached when social features are off, when credentials are blank, or after an exception.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflater.inflate(layoutId, null);
    }
}
