/*
 * Koin definition that returns a new EditorParser on each invocation, needing nothing from the
 * scope or parameters.
 */
package com.melmeren.getresponse.di

import com.melmeren.getresponse.repository.EditorParser
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditorParserFactory : Function2<Scope, DefinitionParameters, EditorParser> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorParser = EditorParser()
}
