/*
 * Turns an Action into a fragment by matching Action.type against the simple class names in a
 * fixed table. The matching class is created through its no-arg constructor and gets the Action as
 * its serializable argument, from which it reads its own parameters. Callers set action.type to
 * SomeFragment.class.getSimpleName().
 */
package com.mellenix.assistant.module;

import com.mellenix.assistant.manager.entity.Action;
import com.mellenix.assistant.module.login.ForgetPasswordFragment;
import com.mellenix.assistant.module.login.ModifyPasswordFragment;
import com.mellenix.assistant.module.scan.ChoiceCourseFragment;
import com.mellenix.assistant.module.scan.ConfirmCoursePeriodFragment;

/**
 * 根据ACTION的类型创建对应的碎片；
 */
public class FragmentFactory {

    /**
     * Every entry must be a BaseFragment subclass with a public no-arg constructor. Simple names
     * must differ, because the first match wins.
     */
    private static final Class<?>[] FRAGMENTS = {
            AboutFragment.class,
            GenericWebFragment.class,
            SystemMessagesFragment.class,
            SystemMessageDetailFragment.class,
            ConfirmCoursePeriodFragment.class,
            ForgetPasswordFragment.class,
            ModifyPasswordFragment.class,
            ChoiceCourseFragment.class,
    };

    public static BaseFragment createFragment(Action action) {
        for (Class<?> clazz : FRAGMENTS) {
            if (clazz.getSimpleName().equals(action.type)) {
                try {
                    BaseFragment fragment = (BaseFragment) clazz.newInstance();
                    fragment.setSerializableArg(action);
                    return fragment;
                } catch (Exception e) {
                    // Reflection failures, such as a missing constructor or a failed cast, are
                    // rethrown unchecked with the original cause.
                    throw new RuntimeException(e);
                }
            }
        }
        // Also reached when action.type is null, because equals(null) is false for every entry.
        throw new IllegalArgumentException("unknown fragment type: " + action.type);
    }
}
