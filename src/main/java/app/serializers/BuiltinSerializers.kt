package app.serializers

import db.d_2
import kotlin.jvm.internal.BooleanCompanionObject
import kotlin.jvm.internal.ByteCompanionObject
import kotlin.jvm.internal.CharCompanionObject
import kotlin.jvm.internal.DoubleCompanionObject
import kotlin.jvm.internal.FloatCompanionObject
import kotlin.jvm.internal.IntCompanionObject
import kotlin.jvm.internal.LongCompanionObject
import kotlin.jvm.internal.ShortCompanionObject
import kotlin.jvm.internal.StringCompanionObject
import kotlin.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.b_2
import kotlinx.serialization.internal.c_2
import kotlinx.serialization.internal.e_2
import kotlinx.serialization.internal.f_2
import kotlinx.serialization.internal.g_2
import kotlinx.serialization.internal.h_2
import la.a0_2
import la.d0_2
import la.f0_2
import la.w_2
import la.y_2
import nb.e0_2
import nb.f1_2
import nb.i0_2
import nb.j1_2
import nb.j_2
import nb.k0_2
import nb.k1_2
import nb.m1_2
import nb.m_2
import nb.n0_2
import nb.o0_2
import nb.o1_2
import nb.p1_2
import nb.q1_2
import nb.q_2
import nb.r1_2
import nb.r_2
import nb.s0_2
import nb.s1_2
import nb.u0_2
import nb.v_2

/**
 * Extension on w_2.a_2, so it is reached only through that receiver. It takes no arguments and
 * hands back o1_2 typed as a UIntArray serializer.
 */
public fun w_2.a_2.uIntArraySerializer(): KSerializer<UIntArray> = o1_2

/**
 * Same shape as the UIntArray one, each on its own receiver: y_2.a_2 here, then a0_2.a_2 and
 * d0_2.a_2 for UByteArray and UShortArray.
 */
public fun y_2.a_2.uLongArraySerializer(): KSerializer<ULongArray> = p1_2

public fun a0_2.a_2.uByteArraySerializer(): KSerializer<UByteArray> = q1_2

public fun d0_2.a_2.uShortArraySerializer(): KSerializer<UShortArray> = r1_2

/**
 * The receiver is f0_2 itself, not a nested a_2 as in the unsigned-array extensions above.
 */
public fun f0_2.unitSerializer(): KSerializer<Unit> = s1_2

/**
 * Both arguments go to f1_2 unchecked. The result is KSerializer<*>, so a caller needing a
 * concrete type has to cast it.
 */
public fun contextualSerializer(
  kClass: d_2<*>,
  elementSerializer: KSerializer<*>
): KSerializer<*> = f1_2(kClass, elementSerializer)

/**
 * Constructs [KSerializer] for an array of Booleans.
 */
public fun booleanArraySerializer(): KSerializer<BooleanArray> = kotlinx.serialization.internal.a_2

/** Constructs [KSerializer] for an array of Chars. */
public fun charArraySerializer(): KSerializer<CharArray> = b_2

/** Constructs [KSerializer] for an array of Bytes. */
public fun byteArraySerializer(): KSerializer<ByteArray> = c_2

/** Constructs [KSerializer] for an array of Doubles. */
public fun doubleArraySerializer(): KSerializer<DoubleArray> = kotlinx.serialization.internal.d_2

/** Constructs [KSerializer] for an array of Floats. */
public fun floatArraySerializer(): KSerializer<FloatArray> = e_2

/** Constructs [KSerializer] for an array of Ints. */
public fun intArraySerializer(): KSerializer<IntArray> = f_2

/**
 * Factory for constructing [KSerializer] for a [ArrayList] of type [E] with a serializer [elementSerializer].
 */
public fun <E : Any> arrayListSerializer(elementSerializer: KSerializer<E>): KSerializer<ArrayList<E>> =
  nb.f_2(elementSerializer)

/** Constructs [KSerializer] for an array of Longs. */
public fun longArraySerializer(): KSerializer<LongArray> = g_2

/**
 * Factory for constructing [KSerializer] for a [Map.Entry] of type [K],[V] with serializers
 * [keySerializer],[valueSerializer].
 */
public fun <K : Any, V : Any> mapEntrySerializer(
  keySerializer: KSerializer<K>,
  valueSerializer: KSerializer<V>
): KSerializer<Map.Entry<K, V>> = o0_2(keySerializer, valueSerializer)

/**
 * Factory for constructing [KSerializer] for a [HashMap] of type [K],[V] with serializers
 * [keySerializer],[valueSerializer].
 * The resulting serializer uses [HashMap] for output.
 */
public fun <K : Any, V : Any> hashMapSerializer(
  keySerializer: KSerializer<K>,
  valueSerializer: KSerializer<V>
): KSerializer<HashMap<K, V>> = i0_2(keySerializer, valueSerializer)

/**
 * Factory for constructing [KSerializer] for a [LinkedHashMap] of type [K],[V] with serializers
 * [keySerializer],[valueSerializer].
 * The resulting serializer uses [LinkedHashMap] for output.
 */
public fun <K : Any, V : Any> linkedHashMapSerializer(
  keySerializer: KSerializer<K>,
  valueSerializer: KSerializer<V>
): KSerializer<LinkedHashMap<K, V>> = u0_2(keySerializer, valueSerializer)

/**
 * Factory for constructing [KSerializer] for a [HashSet] of type [E] with a serializer [elementSerializer].
 * The resulting serializer uses [HashSet] for output.
 */
public fun <E : Any> hashSetSerializer(elementSerializer: KSerializer<E>): KSerializer<HashSet<E>> =
  k0_2(elementSerializer)

/** Constructs [KSerializer] for an array of Shorts. */
public fun shortArraySerializer(): KSerializer<ShortArray> = h_2

/**
 * Factory for constructing [KSerializer] for a [Triple] of type [A],[B],[C] with serializers
 * [aSerializer],[bSerializer],[cSerializer].
 */
public fun <A : Any, B : Any, C : Any> tripleSerializer(
  aSerializer: KSerializer<A>,
  bSerializer: KSerializer<B>,
  cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = m1_2(aSerializer, bSerializer, cSerializer)

/**
 * Returns [tSerializer] itself when its descriptor's `c()` check holds, otherwise wraps it in [s0_2].
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> nullableSerializer(tSerializer: KSerializer<T>): KSerializer<T?> =
  if (!tSerializer.descriptor.c()) s0_2(tSerializer) else tSerializer as KSerializer<T?>

/**
 * The receiver is written as gb.a_2.a_3 in full because nothing from gb is imported. The
 * serializer returned is r_2, typed for kotlin.time.Duration.
 */
public fun gb.a_2.a_3.durationSerializer(): KSerializer<Duration> = r_2

/** Constructs [KSerializer] for Boolean. */
public fun BooleanCompanionObject.booleanSerializer(): KSerializer<Boolean> = nb.h_2

/** Constructs [KSerializer] for Byte. */
public fun ByteCompanionObject.byteSerializer(): KSerializer<Byte> = j_2

/** Constructs [KSerializer] for Char. */
public fun CharCompanionObject.charSerializer(): KSerializer<Char> = m_2

/** Constructs [KSerializer] for Double. */
public fun DoubleCompanionObject.doubleSerializer(): KSerializer<Double> = q_2

/** Constructs [KSerializer] for Float. */
public fun FloatCompanionObject.floatSerializer(): KSerializer<Float> = v_2

/** Constructs [KSerializer] for Int. */
public fun IntCompanionObject.intSerializer(): KSerializer<Int> = e0_2

/** Constructs [KSerializer] for Long. */
public fun LongCompanionObject.longSerializer(): KSerializer<Long> = n0_2

/** Constructs [KSerializer] for Short. */
public fun ShortCompanionObject.shortSerializer(): KSerializer<Short> = j1_2

/** Constructs [KSerializer] for String. */
public fun StringCompanionObject.stringSerializer(): KSerializer<String> = k1_2
