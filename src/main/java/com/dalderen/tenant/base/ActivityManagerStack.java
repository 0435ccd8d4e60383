package com.dalderen.tenant.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities in the order they were created. The last one added is the current
 * activity. Activities add themselves when created and remove themselves when destroyed.
 */
public class ActivityManagerStack {

    private static ActivityManagerStack instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityManagerStack() {
    }

    public static synchronized ActivityManagerStack getInstance() {
        if (instance == null) {
            instance = new ActivityManagerStack();
        }
        return instance;
    }

    /**
     * Adds the activity on top. An activity already in the stack moves to the top.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    /**
     * Removes the activity without finishing it.
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * The activity added last, or null when the stack is empty.
     */
    public synchronized Activity getCurrentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Finishes the activity added last and removes it.
     */
    public void finishCurrentActivity() {
        Activity activity;
        synchronized (this) {
            if (activityStack.isEmpty()) {
                return;
            }
            activity = activityStack.remove(activityStack.size() - 1);
        }
        finish(activity);
    }

    /**
     * Finishes the given activity and removes it.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        finish(activity);
    }

    /**
     * Finishes and removes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity.getClass().equals(cls)) {
                    it.remove();
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            finish(activity);
        }
    }

    /**
     * Finishes every activity in the stack, newest first, and empties it.
     */
    public void finishAllActivity() {
        List<Activity> toFinish;
        synchronized (this) {
            toFinish = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (int i = toFinish.size() - 1; i >= 0; i--) {
            finish(toFinish.get(i));
        }
    }

    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
