/*
 * Empty abstract base type for presenters in this package.
 */
package com.vallelia.news.splashlibrary.contract

abstract class BasePresenter
