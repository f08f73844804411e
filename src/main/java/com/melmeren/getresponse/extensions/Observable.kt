/*
 * Wraps RxJava operators for UI streams: a click throttle, and helpers that pack combined
 * emissions into Kotlin tuples so callers need no combiner lambdas.
 */
package com.melmeren.getresponse.extensions

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import java.util.concurrent.TimeUnit

/**
 * Passes an item, then drops others for 200 ms; taps at 0, 150 and 250 ms emit those at 0 and 250.
 */
fun <T> Observable<T>.throttleClick(): Observable<T> = throttleFirst(200, TimeUnit.MILLISECONDS)

/**
 * Emits only when this source emits, and drops items arriving before other has emitted anything.
 */
fun <A, B> Observable<A>.pairWithLatestFrom(other: Observable<B>): Observable<Pair<A, B>> =
    withLatestFrom(other, BiFunction { a, b -> Pair(a, b) })

/**
 * Emits nothing until every source has emitted once, then a fresh tuple whenever any source emits.
 */
fun <A, B> combineLatestToOne(a: Observable<A>, b: Observable<B>): Observable<Pair<A, B>> =
    Observable.combineLatest(a, b, BiFunction { c: A, d: B -> c to d })

fun <A, B, C> combineLatestToOne(a: Observable<A>, b: Observable<B>, c: Observable<C>): Observable<Triple<A, B, C>> =
    Observable.combineLatest(a, b, c, Function3 { d: A, e: B, f: C -> Triple(d, e, f) })

fun <A, B, C, D> combineLatestToOne(a: Observable<A>, b: Observable<B>, c: Observable<C>, d: Observable<D>): Observable<Quadruple<A, B, C, D>> =
    Observable.combineLatest(a, b, c, d, Function4 { e: A, f: B, g: C, h: D -> Quadruple(e, f, g, h) })

fun <A, B, C, D, E> combineLatestToOne(a: Observable<A>, b: Observable<B>, c: Observable<C>, d: Observable<D>, e: Observable<E>): Observable<Quintuple<A, B, C, D, E>> =
    Observable.combineLatest(a, b, c, d, e, Function5 { f: A, g: B, h: C, i: D, j: E -> Quintuple(f, g, h, i, j) })
