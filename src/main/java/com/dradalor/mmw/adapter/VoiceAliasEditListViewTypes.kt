/*
 * View-type codes the alias edit adapter uses for unsupported and blank rows.
 */
@file:JvmName("VoiceAliasEditListAdapterKt")

package com.dradalor.mmw.adapter

const val UNSUPPORTED = 1

const val EMPTY = 2
