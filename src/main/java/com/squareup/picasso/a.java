package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class a<T> {

    /**
     * Carries its action, so when the referent is collected and enqueued, the owning action can be
     * found again.
     */
    static class a_2<M> extends WeakReference<M> {
        final a a;

        public a_2(a action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }

    final Picasso a;
    final Request b;
    final WeakReference<T> c;//保存target的弱引用
    final boolean d;
    final int f;
    final Drawable g;
    final String h;
    final boolean e;
    final Object i;

    boolean k;//是否已经取消
    boolean j;

    a(Picasso picasso, T target, Request request, boolean d, boolean e,
           int f, Drawable g, String h, Object tag) {
        this.a = picasso;
        this.b = request;
        // A null target gets no reference, so c() returns null.
        this.c = target == null ? null
                : new a_2<T>(this, target, picasso.referenceQueue);
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        // Without a tag the action is its own tag, so i() never returns null.
        this.i = (tag != null ? tag : this);
    }

    /**
     * 取消
     */
    void cancel() {
        k = true;
    }

    Request b() {
        return b;
    }

    //获取目标
    T c() {
        return c == null ? null : c.get();
    }

    String d() {
        return h;
    }

    //是否已取消
    boolean e() {
        return k;
    }

    boolean f() {
        return j;
    }

    Picasso g() {
        return a;
    }

    //获取优先级
    Picasso.Priority h() {
        return b.priority;
    }

    Object i() {
        return i;
    }

    abstract void a(Bitmap result, Picasso.LoadedFrom from);

    abstract void a();
}
