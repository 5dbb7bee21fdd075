/*
 * Extension functions on dc.b_2: one wraps a given Android Context in a Singleton definition and
 * passes it as a one-element list, and the other wraps a level in yb.a_2. Both return the receiver
 * through apply, so the calls can be chained.
 */
package app.koin

import android.app.Application
import android.content.Context

fun dc.b_2.installAndroidContext(androidContext: Context) = apply {
  if (b().c().e(ic.b_2.INFO)) {
    b().c().d("[init] declare Android Context")
  }
  // An Application is registered under Application and also bound to Context, while any other
  // Context is registered only under Context.
  when (androidContext) {
    is Application -> {
      b().f(listOf(oc.c {
        val definition: nc.a_2.(kc.a_2) -> Application = { androidContext }
        val factory = hc.d_2(fc.a_2(mc.c_2.e.a(), Application::class, null, definition, fc.d_2.Singleton, emptyList()))
        f(factory)
        if (e()) {
          g(factory)
        }
        // the Application singleton is also bound as Context
        oc.a(fc.e_2(this, factory), Context::class)
      }))
    }
    else -> {
      b().f(listOf(oc.c {
        val definition: nc.a_2.(kc.a_2) -> Context = { androidContext }
        val factory = hc.d_2(fc.a_2(mc.c_2.e.a(), Context::class, null, definition, fc.d_2.Singleton, emptyList()))
        f(factory)
        if (e()) {
          g(factory)
        }
        fc.e_2(this, factory)
      }))
    }
  }
}

fun dc.b_2.setLogLevel(level: ic.b_2) = apply { b().g(yb.a_2(level)) }
