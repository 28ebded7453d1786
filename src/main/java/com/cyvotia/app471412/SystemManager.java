package com.cyvotia.app471412;

import android.content.Context;

import com.cyvotia.app471412.core.ActionRouter;
import com.cyvotia.app471412.core.AdService;
import com.cyvotia.app471412.core.AnalyticsService;
import com.cyvotia.app471412.core.ConfigService;
import com.cyvotia.app471412.core.ConnectivityService;
import com.cyvotia.app471412.core.DatabaseService;
import com.cyvotia.app471412.core.DeviceService;
import com.cyvotia.app471412.core.FeedDispatchService;
import com.cyvotia.app471412.core.FeedService;
import com.cyvotia.app471412.core.ImageCacheService;
import com.cyvotia.app471412.core.LifecycleService;
import com.cyvotia.app471412.core.LogService;
import com.cyvotia.app471412.core.SessionService;
import com.cyvotia.app471412.core.TransportHolder;
import com.cyvotia.app471412.core.ViewSwitcher;
import com.cyvotia.app471412.logging.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements LifecycleService {

	private static SystemManager instance = new SystemManager();

	public static int ID_A = 10;
	public static int ID_B = 20;
	public static int ID_C = 30;
	public static int ID_D = 40;
	public static int ID_E = 50;
	public static int ID_F = 60;
	public static int ID_G = 70;
	public static int ID_H = 80;
	public static int ID_I = 90;
	public static int ID_J = 100;
	public static int ID_K = 110;
	public static int ID_L = 120;
	public static int ID_M = 130;
	public static int ID_N = 140;

	// Components keyed by their id.
	private Map components;

	// Components in the order they were registered.
	private List registrationOrder;

	// Components in reverse registration order, used when stopping.
	private List destroyOrder;

	private boolean initialized;

	private SystemManager() {
		components = new TreeMap();
		registrationOrder = Collections.synchronizedList(new LinkedList());
		destroyOrder = Collections.synchronizedList(new LinkedList());
		initialized = false;
	}

	public static SystemManager getInstance() {
		if (!instance.initialized) {
			instance.register(ID_A, new LogService());
			instance.register(ID_B, new DeviceService());
			instance.register(ID_C, new ConfigService());
			instance.register(ID_D, new TransportHolder());
			instance.register(ID_E, new ImageCacheService());
			instance.register(ID_M, new DatabaseService());
			instance.register(ID_F, new FeedDispatchService());
			instance.register(ID_G, new ActionRouter());
			instance.register(ID_H, new AdService());
			instance.register(ID_I, new AnalyticsService());
			instance.register(ID_J, new ViewSwitcher());
			instance.register(ID_K, new SessionService());
			instance.register(ID_L, new ConnectivityService());
			instance.register(ID_N, new FeedService());
			instance.initialized = true;
		}

		return instance;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	public final LogService getComponentA() {
		return (LogService) getComponent(ID_A);
	}

	public final DeviceService getComponentB() {
		return (DeviceService) getComponent(ID_B);
	}

	public final ConfigService getComponentC() {
		return (ConfigService) getComponent(ID_C);
	}

	public final TransportHolder getComponentD() {
		return (TransportHolder) getComponent(ID_D);
	}

	public final ImageCacheService getComponentE() {
		return (ImageCacheService) getComponent(ID_E);
	}

	public final FeedDispatchService getComponentF() {
		return (FeedDispatchService) getComponent(ID_F);
	}

	public final ActionRouter getComponentG() {
		return (ActionRouter) getComponent(ID_G);
	}

	public final AdService getComponentH() {
		return (AdService) getComponent(ID_H);
	}

	public final AnalyticsService getComponentI() {
		return (AnalyticsService) getComponent(ID_I);
	}

	public final ViewSwitcher getComponentJ() {
		return (ViewSwitcher) getComponent(ID_J);
	}

	public final SessionService getComponentK() {
		return (SessionService) getComponent(ID_K);
	}

	public final ConnectivityService getComponentL() {
		return (ConnectivityService) getComponent(ID_L);
	}

	public final DatabaseService getComponentM() {
		return (DatabaseService) getComponent(ID_M);
	}

	
	public final FeedService getComponentN() {
		return (FeedService) getComponent(ID_N);
	}

	
	private void register(int id, LifecycleService component) {
		components.put(id, component);
		registrationOrder.add(component);
	}

	public final LifecycleService getComponent(int componentId) {
		return (LifecycleService) components.get(componentId);
	}

	@Override
	public final synchronized void start(Context context) {
		destroyOrder.clear();
		destroyOrder.addAll(registrationOrder);
		Collections.reverse(destroyOrder);

		Iterator i = registrationOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					LogService.getLogger().info("Creating " + c.getClass().getSimpleName());
					c.start(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

		LogService.getLogger().info("System Manager Created");
	}
	
	@Override
	public final synchronized void stop(Context context) {
		Iterator i = destroyOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					LogService.getLogger().info("Destroying " + c.getClass().getSimpleName());
					c.stop(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

		components.clear();
		registrationOrder.clear();

		initialized = false;
		LogService.getLogger().info("System Manager Destroyed");
	}
	
	@Override
	public final synchronized void onAppStart(Context context) {
		Iterator i = registrationOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					c.onAppStart(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

	}

	@Override
	public final synchronized void onAppStop(Context context) {
		Iterator i = registrationOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					c.onAppStop(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

	}

	@Override
	public final synchronized void onPause(Context context) {
		Iterator i = registrationOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					c.onPause(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

	}
	
	@Override
	public final synchronized void onResume(Context context) {
		Iterator i = registrationOrder.iterator();

		while (i.hasNext()) {
			LifecycleService c = (LifecycleService) i.next();

			try {
				if (c.isEnabled()) {
					c.onResume(context);
				}
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			}
		}

	}
}
