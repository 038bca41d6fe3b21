package com.arellomobile.mvp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class moxy-compiler generates for an app and Moxy's MvpDelegate, MvpPresenter and
 * ViewCommands call. The app's generated classes are checked in, so this finds them by Moxy's
 * naming convention instead of a generated table: a presenter container X is bound by
 * {@code X$$PresentersBinder}, and a presenter P gets its view state ({@code PView$$State}) from
 * {@code P$$ViewStateProvider}. Each is created once and kept.
 */
public final class MoxyReflector {

    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    private static final Map<Class<?>, ViewStateProvider> sViewStateProviders = new HashMap<>();
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    /**
     * @return a new view state for the presenter class, or null if it has none
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider;
        synchronized (sViewStateProviders) {
            if (!sViewStateProviders.containsKey(presenterClass)) {
                sViewStateProviders.put(presenterClass,
                        (ViewStateProvider) newGenerated(presenterClass, MvpProcessor.VIEW_STATE_PROVIDER_SUFFIX));
            }
            viewStateProvider = sViewStateProviders.get(presenterClass);
        }
        return viewStateProvider == null ? null : viewStateProvider.getViewState();
    }

    /**
     * @return the binders of the class and of its superclasses that have one, or null if the
     * class itself has none (MvpProcessor then asks for its superclass)
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        synchronized (sPresenterBinders) {
            if (!sPresenterBinders.containsKey(delegated)) {
                List<Object> binders = null;
                Object binder = newGenerated(delegated, MvpProcessor.PRESENTER_BINDER_SUFFIX);
                if (binder != null) {
                    binders = new ArrayList<>();
                    for (Class<?> c = delegated; c != null && c != Object.class; c = c.getSuperclass()) {
                        Object b = c == delegated ? binder : newGenerated(c, MvpProcessor.PRESENTER_BINDER_SUFFIX);
                        if (b != null) binders.add(b);
                    }
                }
                sPresenterBinders.put(delegated, binders);
            }
            return sPresenterBinders.get(delegated);
        }
    }

    /**
     * @return the one instance of the strategy class that all view states share
     */
    public static Object getStrategy(Class<?> strategyClass) {
        synchronized (sStrategies) {
            Object strategy = sStrategies.get(strategyClass);
            if (strategy == null) {
                try {
                    strategy = strategyClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalArgumentException("Can't create strategy " + strategyClass.getName(), e);
                }
                sStrategies.put(strategyClass, strategy);
            }
            return strategy;
        }
    }

    private static Object newGenerated(Class<?> clazz, String suffix) {
        Class<?> generated;
        try {
            generated = Class.forName(clazz.getName() + suffix, true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return generated.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Can't create " + generated.getName(), e);
        }
    }
}
