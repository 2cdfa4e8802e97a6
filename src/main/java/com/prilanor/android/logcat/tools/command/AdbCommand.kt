/*
 * Builds a shell command line from a program name plus an ordered list of option pairs, which
 * toString joins with spaces.
 */
package com.prilanor.android.logcat.tools.command

import kotlin.jvm.JvmStatic

class AdbCommand(program: String) {
    private val program: String
    private val arguments: MutableList<Pair<String?, String?>>

    init {
        this.program = program
        arguments = mutableListOf()
    }

    fun addOption(tag: String?, level: String?): AdbCommand {
        arguments.add(Pair(tag, level))
        return this
    }

    override fun toString(): String {
        val command = StringBuilder()
        command.append(program)
        // Each pair becomes "-first" then "second", and a null or empty part is left out; e.g.
        // logcat with ("v","time") and ("c",null) gives "logcat -v time -c".
        for (arg in arguments) {
            if (!arg.first.isNullOrEmpty()) {
                command.append(" ").append("-").append(arg.first)
            }
            if (!arg.second.isNullOrEmpty()) {
                command.append(" ").append(arg.second)
            }
        }
        return command.toString()
    }

    companion object {
        @JvmStatic
        fun create(program: String): AdbCommand {
            return AdbCommand(program)
        }
    }
}
