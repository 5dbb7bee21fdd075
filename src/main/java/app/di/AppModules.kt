package app.di

import org.koin.dsl.module

/**
 * Builds the Koin module by handing the definition object over as its declaration lambda.
 */
val appModule = module(moduleDeclaration = AppModuleDefinition)
